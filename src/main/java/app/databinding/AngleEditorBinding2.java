/*
 * Binds a layout made of a title, a close button, a text input and a suggestion list to two Angle2
 * values, an ObservableField of text and a SavedLocationsDialog. Setters and onFieldChange OR bits
 * into dirtyFlags under the object lock and request a rebind. executeBindings takes and clears
 * those bits, then touches only the views whose masks match. The title joins both angles, each
 * formatted with angle_format and followed by an E/W or N/S letter taken from its sign. Text typed
 * into the input flows back through inverseListener, and the dialog supplies the list's adapter,
 * its item click listener and the close button's listener.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import math.Angle2;
import app.location.SavedLocationAdapter;
import app.location.SavedLocationsDialog;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.cylano.astrolapp.R;
import handlers.ChangeHandler;

public final class AngleEditorBinding2 extends BaseFragmentBinding {
   /**
    * Installed as the input field's text watcher during a full rebind, so edits in the EditText
    * are reported back through it.
    */
   public final ChangeHandler inverseListener = new ChangeHandler(20, this);
   /**
    * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
    * any binding runs.
    */
   public long dirtyFlags = -1L;
   public final EditText inputField;
   public final ListView suggestionList;

   public AngleEditorBinding2(View view) {
      this(view, mapBindings(null, view, 5, null, null));
   }

   /**
    * views holds the mapped views in layout order: 0 is the root LinearLayout, 1 the title, 2 the
    * close button, 3 the input and 4 the suggestion list. Clearing each tag removes the
    * layout-time binding tag, and tagging the root lets this binding be found from the view.
    */
   private AngleEditorBinding2(View view, Object[] views) {
      super(null, view, (TextView) views[1], (ImageButton) views[2]);
      ((LinearLayout) views[0]).setTag(null);
      this.inputField = (EditText) views[3];
      this.inputField.setTag(null);
      this.suggestionList = (ListView) views[4];
      this.suggestionList.setTag(null);
      this.titleView.setTag(null);
      this.closeButton.setTag(null);
      view.setTag(R.id.dataBinding, this);
      // Schedules the first full bind; without it the views keep their layout defaults until a
      // setter is called.
      this.invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long flags;
      // Copying and clearing the flags under the lock means a setter that runs during this method
      // marks its bits for the next pass instead of losing them.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      Angle2 firstState = this.firstState;
      ObservableField stateListener = this.stateListener;
      Angle2 secondState = this.secondState;
      SavedLocationsDialog model = this.model;
      // 0x16 covers bits 0x2, 0x4 and the full-rebind bit 0x10; setSecondState sets 0x4, so a new
      // second angle rebuilds the title.
      long titleFlags = 0x16L & flags;
      boolean closeClickable;
      String title;
      if (titleFlags != 0L) {
         int firstDegrees;
         int firstMinutes;
         int firstSeconds;
         int firstSign;
         if (firstState != null) {
            firstDegrees = firstState.degrees;
            firstMinutes = firstState.minutes;
            firstSeconds = firstState.seconds;
            firstSign = firstState.negative ? -1 : 1;
         } else {
            // A null angle reads as 0 degrees with sign 0, and since 0 >= 0 below it is shown with
            // E (or N) rather than W (or S).
            firstSign = 0;
            firstMinutes = 0;
            firstDegrees = 0;
            firstSeconds = 0;
         }
         int secondDegrees;
         int secondMinutes;
         int secondSeconds;
         int secondSign;
         if (secondState != null) {
            secondDegrees = secondState.degrees;
            secondMinutes = secondState.minutes;
            secondSeconds = secondState.seconds;
            secondSign = secondState.negative ? -1 : 1;
         } else {
            secondDegrees = 0;
            secondMinutes = 0;
            secondSeconds = 0;
            secondSign = 0;
         }
         String firstText = this.titleView.getResources()
                 .getString(R.string.angle_format, Integer.valueOf(firstDegrees), Integer.valueOf(firstMinutes), Integer.valueOf(firstSeconds));
         // Worked example: firstState with degrees 12, minutes 30, seconds 5 and negative set
         // gives sign -1, so east is false and the first half becomes the angle_format text for
         // 12, 30, 5, then a space and the direction_w string.
         boolean east = firstSign >= 0;
         Resources resources = this.titleView.getResources();
         closeClickable = false;
         String secondText = resources.getString(R.string.angle_format,
                 Integer.valueOf(secondDegrees), Integer.valueOf(secondMinutes), Integer.valueOf(secondSeconds));
         boolean north = secondSign >= 0;
         if (titleFlags != 0L) {
            flags |= east ? 256L : 128L;
         }
         if ((0x16L & flags) != 0L) {
            flags |= north ? 64L : 32L;
         }
         String firstWithSpace = firstText + " ";
         Resources directionResources;
         int eastWestId;
         if (east) {
            directionResources = this.titleView.getResources();
            eastWestId = R.string.direction_e;
         } else {
            directionResources = this.titleView.getResources();
            eastWestId = R.string.direction_w;
         }
         String eastWest = directionResources.getString(eastWestId);
         String northSouth = this.titleView.getResources().getString(north ? R.string.direction_n : R.string.direction_s);
         // "<first> E|W / <second> N|S"
         title = firstWithSpace +
                 eastWest + " / " + secondText + " " + northSouth;
      } else {
         closeClickable = false;
         title = null;
      }
      // 0x19 covers the text bit 0x1, bit 0x8 and the full-rebind bit 0x10.
      long textFlags = 0x19L & flags;
      String text;
      SavedLocationAdapter adapter;
      if (textFlags != 0L) {
         if (stateListener != null) {
            text = (String) stateListener.get();
         } else {
            text = null;
         }
         // closeClickable ends as the inverse of text.isEmpty(): non-empty text gives true and
         // empty text gives false. When text is null it stays false and the XOR below flips it to
         // true, so a missing listener or a null value leaves the button clickable.
         if (text != null) {
            closeClickable = text.isEmpty();
         }
         closeClickable ^= true;
         // The adapter is read only when bit 0x8 or a full rebind is pending and a model exists;
         // otherwise null is what the list receives below.
         if ((flags & 0x18L) != 0L && model != null) {
            adapter = model.adapter;
         } else {
            adapter = null;
         }
      } else {
         text = null;
         adapter = null;
      }
      if ((0x11L & flags) != 0L) {
         TextViewBindingAdapter.setText(this.inputField, text);
      }
      if ((0x10L & flags) != 0L) {
         // The watcher is attached only on a full rebind (0x10), so it is installed once per
         // invalidateAll rather than on every text change.
         TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.inverseListener);
      }
      if ((0x18L & flags) != 0L) {
         this.suggestionList.setAdapter(adapter);
         this.suggestionList.setOnItemClickListener(model);
      }
      if ((flags & 0x16L) != 0L) {
         TextViewBindingAdapter.setText(this.titleView, title);
      }
      if (textFlags != 0L) {
         View closeButton = this.closeButton;
         // The model is set again as the click listener, together with the clickable state,
         // whenever the text bit, bit 0x8 or a full rebind is pending.
         closeButton.setOnClickListener(model);
         closeButton.setClickable(closeClickable);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      // True while any dirty bit is still waiting for executeBindings.
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 16L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      // Only local field 0, the ObservableField registered in setStateListener, is observed. A
      // fieldId of 0 means its value changed, which dirties the input text bit 0x1; any other call
      // returns false, so no rebind is requested.
      if (localFieldId != 0) {
         return false;
      }
      ObservableField observable = (ObservableField) object;
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setSecondState(Angle2 secondState) {
      this.secondState = secondState;
      synchronized (this) {
         this.dirtyFlags |= 4L;
      }
      this.notifyPropertyChanged(13);
      this.requestRebind();
   }

   @Override
   public final void setStateListener(ObservableField stateListener) {
      // Registering under local id 0 makes later value changes arrive in onFieldChange; the stored
      // field is then read by executeBindings whenever bit 0x1 is set.
      this.updateRegistration(0, stateListener);
      this.stateListener = stateListener;
      synchronized (this) {
         this.dirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(23);
      this.requestRebind();
   }
}

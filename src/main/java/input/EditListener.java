package input;

/**
 * Edit events of a numeric field (custom.numerical.IntegerEditText).
 */
public interface EditListener {
    void onValueChanged();

    void onEditorDone();

    void onFocusGained();

    void onFocusLost();

    void onBackPressed();
}

package com.cylano.astrolapp.location;

import x.t_2;

/**
 * All behaviour comes from the superclass; this class only adds nothing.
 */
public final class FetchAddressIntentService extends t_2 {}

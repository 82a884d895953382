/*
 * Declares a final subclass of LocationAPI.FetchAddressIntentService that adds no members.
 */
package com.cylano.astrolapp.location;

public final class FetchAddressIntentService extends LocationAPI.FetchAddressIntentService {}

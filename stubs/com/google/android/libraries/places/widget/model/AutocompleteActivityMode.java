// Stand-in for the Places SDK's AutocompleteActivityMode (the SDK needs Google's Places service and an API key).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }

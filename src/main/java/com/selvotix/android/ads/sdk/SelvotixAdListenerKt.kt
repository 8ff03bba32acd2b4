@file:JvmName("SelvotixAdListenerKt")

package com.selvotix.android.ads.sdk

import com.google.android.gms.ads.LoadAdError

/**
 * Factory method for instantiating [SelvotixAdListener] instances.
 *
 * @param adClicked Lambda pointer to an event handler to execute on ad clicked.
 * @param adClosed Lambda pointer to an event handler to execute on ad closed.
 * @param adFailedToLoad Lambda pointer to an event handler to execute on failure of ad to load.
 * @param adImpression Lambda pointer to an event handler to execute on recording of an ad impression.
 * @param adLoaded Lambda pointer to an event handler to execute on ad loaded.
 * @param adOpened Lambda pointer to an event handler to execute on ad opened.
 */
fun selvotixAdListener(
    adClicked: () -> Unit = {},
    adClosed: () -> Unit = {},
    adFailedToLoad: (LoadAdError) -> Unit = {},
    adImpression: () -> Unit = {},
    adLoaded: () -> Unit = {},
    adOpened: () -> Unit = {}
): SelvotixAdListener = SelvotixAdListener(
    adClicked,
    adClosed,
    adFailedToLoad,
    adImpression,
    adLoaded,
    adOpened
)

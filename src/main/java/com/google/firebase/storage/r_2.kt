package com.google.firebase.storage

/** A listener registered on a storage task. */
interface r_2

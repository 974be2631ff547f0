package com.google.protobuf;

/** Protobuf-lite internal singleton (merged name); BgMapProvider only creates it. */
public final class x1_2 {
}

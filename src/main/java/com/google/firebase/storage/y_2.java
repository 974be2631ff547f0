package com.google.firebase.storage;

import java.util.Random;
import java.util.concurrent.Callable;

import apps.AppInfo;

/** A storage task: the reference it works on and the source of its auth token. */
public final class y_2 {
    /**
     * One Random shared by all tasks.
     */
    public static final Random C = new Random();

    /** The storage of a reference. */
    public static final class Storage {
        public final AppInfo a;

        public Storage(AppInfo app) {
            this.a = app;
        }
    }

    /** The reference of a task. */
    public static final class Reference {
        public final Storage c;

        public Reference(Storage storage) {
            this.c = storage;
        }
    }

    public final Reference l;
    /** Gives the current auth token, or null when there is no signed-in user. */
    public final Callable<String> q;

    /**
     * Both are stored as given; calling q may throw, as any Callable may.
     */
    public y_2(Reference reference, Callable<String> authTokenSource) {
        this.l = reference;
        this.q = authTokenSource;
    }
}

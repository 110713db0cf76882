package com.soltato.magic_mvaccine;

import android.content.Context;

/**
 * Finds resource ids by name in the host app's package, so the SDK needs no R class of its own.
 */
final class DSSearchResourceID {

    private Context context;

    DSSearchResourceID(Context context) {
        this.context = context;
    }

    private int getID(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    final int getLayoutResourceID(String name) {
        return getID(name, "layout");
    }

    final int getResourceID(String name) {
        return getID(name, "id");
    }

    final int getDrawableResourceID(String name) {
        return getID(name, "drawable");
    }

    final int getStringID(String name) {
        return getID(name, "string");
    }
}

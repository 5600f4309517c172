/*
 * Common mod entry point whose initializer does no work.
 */
package com.mirovel.expview;

import net.fabricmc.api.ModInitializer;

public class Expview implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}

// Stand-in for Fabric API's FabricDataGenerator: the packs a mod creates.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    public final String modId;
    public final List<String> packs = new ArrayList<>();

    public FabricDataGenerator(String modId) {
        this.modId = modId;
    }

    public void createPack() {
        packs.add(modId);
    }
}

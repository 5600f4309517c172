// Stand-in for Fabric API's HudElementRegistry: the HUD elements in the order they are drawn.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HudElementRegistry {
    public static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    public static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ORDER.add(ORDER.indexOf(after) + 1, id);
        ELEMENTS.put(id, element);
    }
}

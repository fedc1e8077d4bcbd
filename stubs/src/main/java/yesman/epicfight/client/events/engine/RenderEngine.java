// Stand-in for Epic Fight's RenderEngine: picks the renderer of a held item, a plain replacement so this mod runs without the game.
package yesman.epicfight.client.events.engine;

import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class RenderEngine {
    private static final RenderEngine INSTANCE = new RenderEngine();

    public static RenderEngine getInstance() {
        return INSTANCE;
    }

    /** Null for an empty hand; items without a weapon capability keep vanilla's first-person rendering. */
    public RenderItemBase getItemRenderer(ItemStack stack) {
        return stack.isEmpty() ? null : new RenderItemBase(EpicFightCapabilities.getItemStackCapability(stack).isEmpty());
    }
}

// Stand-in for Epic Fight's RenderItemBase: how a held item renders, a plain replacement so this mod runs without the game.
package yesman.epicfight.client.renderer.patched.item;

public class RenderItemBase {
    private final boolean forceVanillaFirstPerson;

    public RenderItemBase(boolean forceVanillaFirstPerson) {
        this.forceVanillaFirstPerson = forceVanillaFirstPerson;
    }

    /** True when the item is drawn by vanilla's first-person hands rather than Epic Fight's animated model. */
    public boolean forceVanillaFirstPerson() {
        return forceVanillaFirstPerson;
    }
}

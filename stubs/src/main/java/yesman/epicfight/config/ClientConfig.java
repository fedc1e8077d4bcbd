// Stand-in for Epic Fight's ClientConfig: its client switches, a plain replacement so this mod runs without the game.
package yesman.epicfight.config;

public final class ClientConfig {
    /** Epic Fight draws its animated first-person model instead of vanilla's hands. */
    public static boolean enableAnimatedFirstPersonModel = true;

    private ClientConfig() {
    }
}

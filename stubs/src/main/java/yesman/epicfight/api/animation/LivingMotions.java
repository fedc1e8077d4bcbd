// Stand-in for Epic Fight's LivingMotions: its own living motions, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    NONE, IDLE, WALK, RUN;

    private final int id = ENUM_MANAGER.assign(this);

    @Override
    public int universalOrdinal() {
        return id;
    }
}

// Stand-in for Epic Fight's EntityState: what an entity may do while its current action plays, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

public record EntityState(boolean attacking, boolean inaction, boolean hurt, boolean knockDown) {
    public static final EntityState DEFAULT = new EntityState(false, false, false, false);
    public static final EntityState ACTION = new EntityState(false, true, false, false);
    public static final EntityState ATTACKING = new EntityState(true, true, false, false);

    public boolean updateLivingMotion() {
        return !inaction;
    }

    public boolean canBasicAttack() {
        return !inaction;
    }

    public boolean canUseSkill() {
        return !inaction;
    }

    public boolean canUseItem() {
        return !inaction;
    }
}

// Stand-in for Epic Fight's PlayerPatch: a player's stamina, mode, skill slots and events, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.FallEvent;
import yesman.epicfight.registry.entries.EpicFightExpandedEntityDataAccessors;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.ExpandedSynchedData;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private static final int ACTION_REGEN_WAIT = 30;
    private final ExpandedSynchedData synchedData = new ExpandedSynchedData(this);
    private final Map<SkillSlots, SkillContainer> skills = new EnumMap<>(SkillSlots.class);
    private int tickSinceLastAction;
    private int staminaRegenAwaitTicks;
    private int sprintTicks;
    private int dodgeTicks;
    private boolean wasOnGround = true;

    protected PlayerPatch(T original) {
        super(original);
        for (SkillSlots slot : SkillSlots.values()) {
            skills.put(slot, new SkillContainer(this, slot));
        }
    }

    public ExpandedSynchedData getExpandedSynchedData() {
        return synchedData;
    }

    public float getStamina() {
        return synchedData.get(EpicFightExpandedEntityDataAccessors.STAMINA);
    }

    public float getMaxStamina() {
        return 15.0F;
    }

    public boolean hasStamina(float amount) {
        return getStamina() >= amount;
    }

    public void setStamina(float value) {
        synchedData.set(EpicFightExpandedEntityDataAccessors.STAMINA, Math.max(0.0F, Math.min(value, getMaxStamina())));
    }

    /** Regeneration waits this many more ticks. */
    public void setStaminaRegenAwaitTicks(int ticks) {
        staminaRegenAwaitTicks = ticks;
    }

    public void resetActionTick() {
        tickSinceLastAction = 0;
    }

    public int getSprintTickCount() {
        return sprintTicks;
    }

    public boolean isEpicFightMode() {
        return synchedData.get(EpicFightExpandedEntityDataAccessors.BATTLE_MODE);
    }

    public void setEpicFightMode(boolean battle) {
        synchedData.set(EpicFightExpandedEntityDataAccessors.BATTLE_MODE, battle);
    }

    public SkillContainer getSkill(SkillSlots slot) {
        return skills.get(slot);
    }

    /** Sets the skill of a slot; on the server this player's client patches get it too. */
    public void equip(SkillSlots slot, Skill skill) {
        getSkill(slot).setSkill(skill);
        if (!original.level().isClientSide()) {
            EpicFightCapabilities.clientTwins(original).forEach(twin -> twin.getSkill(slot).setSkill(skill));
        }
    }

    /** Plays an action animation here and, from the server, on this player's client patches. */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        getAnimator().playAnimation(animation, transitionTime);
        if (!original.level().isClientSide()) {
            EpicFightCapabilities.clientTwins(original).forEach(twin -> twin.getAnimator().playAnimation(animation, transitionTime));
        }
    }

    /** Copies the synched values and the skills with their data to a client's patch of this player. */
    public void copyTo(PlayerPatch<?> twin) {
        synchedData.copyTo(twin.synchedData);
        skills.forEach((slot, container) -> container.copyTo(twin.getSkill(slot)));
    }

    /** The weapon innate slot holds the main hand weapon's innate skill. */
    public void updateInnateSkill() {
        Skill innate = EpicFightCapabilities.getItemStackCapability(original.getMainHandItem()).getInnateSkill(this, original.getMainHandItem());
        if (getSkill(SkillSlots.WEAPON_INNATE).getSkill() != innate) {
            equip(SkillSlots.WEAPON_INNATE, innate);
        }
    }

    public boolean isDodging() {
        return dodgeTicks > 0;
    }

    public void setDodgeTicks(int ticks) {
        dodgeTicks = ticks;
    }

    /** The server's tick of the patch, before the player's: sprint, landing, cooldowns, the held weapon's innate skill and stamina regeneration. */
    public void preTickServer() {
        sprintTicks = original.isSprinting() ? sprintTicks + 1 : 0;
        if (original.onGround() && !wasOnGround) {
            EpicFightEventHooks.Entity.FALL.postWithListener(new FallEvent(this), getEventListener());
        }
        wasOnGround = original.onGround();
        dodgeTicks = Math.max(0, dodgeTicks - 1);
        skills.values().forEach(SkillContainer::tick);
        getAnimator().tick();
        updateInnateSkill();
        tickSinceLastAction++;
        float stamina = getStamina();
        if (staminaRegenAwaitTicks > 0) {
            staminaRegenAwaitTicks--;
        } else if (tickSinceLastAction > ACTION_REGEN_WAIT && stamina < getMaxStamina()) {
            if (original.isSprinting()) {
                this.setStamina(stamina + getMaxStamina() * 0.005F);
            } else {
                this.setStamina(stamina + getMaxStamina() * 0.01F);
            }
        }
    }
}

// Stand-in for Epic Fight's SkillContainer: one skill slot of a player, which checks, pays for and runs its skill, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlots slot;
    private final SkillDataManager dataManager = new SkillDataManager(this);
    private Skill skill;
    private boolean activated;
    private int cooldown;

    public SkillContainer(PlayerPatch<?> executor, SkillSlots slot) {
        this.executor = executor;
        this.slot = slot;
    }

    public Skill getSkill() {
        return skill;
    }

    public PlayerPatch<?> getExecutor() {
        return executor;
    }

    public ServerPlayerPatch getServerExecutor() {
        return (ServerPlayerPatch) executor;
    }

    public SkillSlots getSlot() {
        return slot;
    }

    public SkillDataManager getDataManager() {
        return dataManager;
    }

    public void setSkill(Skill skill) {
        if (this.skill != null) {
            this.skill.onRemoved(this);
        }
        this.skill = skill;
        dataManager.clear();
        activated = false;
        cooldown = 0;
        if (skill != null) {
            skill.onInitiate(this);
        }
    }

    /** Copies the skill and its data to the same slot of a client's patch. */
    public void copyTo(SkillContainer twin) {
        twin.setSkill(skill);
        dataManager.copyTo(twin.dataManager);
    }

    /** A held skill, such as a raised guard. */
    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isReady() {
        return cooldown <= 0;
    }

    public void setCooldown(int ticks) {
        cooldown = ticks;
    }

    public void tick() {
        cooldown = Math.max(0, cooldown - 1);
    }

    /** The server's answer to a skill key: checks and pays, then runs the skill. */
    public boolean requestCasting(ServerPlayerPatch executor, CompoundTag arguments) {
        if (skill == null || !canUse(executor, new SkillCastEvent(executor, this))) {
            return false;
        }
        skill.executeOnServer(this, arguments);
        return true;
    }

    /** Listeners may cancel the cast; Creative players cast for free, others pay the skill's resource. */
    public boolean canUse(PlayerPatch<?> executor, SkillCastEvent event) {
        EpicFightEventHooks.Player.CAST_SKILL.postWithListener(event, executor.getEventListener());
        return !event.isCanceled() && (((Player) executor.getOriginal()).isCreative()
                || ((ServerPlayerPatch) executor).consumeForSkill(this, skill.getResourceType(), skill.getDefaultConsumptionAmount(executor)));
    }
}

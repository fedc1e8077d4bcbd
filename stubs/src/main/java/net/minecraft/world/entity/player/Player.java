// Stand-in for Minecraft's Player: a player with its profile, game mode, abilities, cooldowns and attacks, a plain replacement so this mod runs without the game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public final List<ItemStack> inventory = new ArrayList<>();
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameType = GameType.SURVIVAL;
    private HitResult.Type crosshair = HitResult.Type.MISS;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    @Override
    public void copyVisibleState(Entity from) {
        super.copyVisibleState(from);
        Player player = (Player) from;
        setGameMode(player.gameType);
        abilities.flying = player.abilities.flying;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public GameType gameType() {
        return gameType;
    }

    public void setGameMode(GameType type) {
        gameType = type;
        // Unlike the game, spectator mode does not switch flying on, and no mode sets
        // invulnerability.
        abilities.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.flying &= abilities.mayfly;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public boolean isLocalPlayer() {
        return false;
    }

    public void jump() {
        if (onGround()) {
            setOnGround(false);
            setDeltaMovement(getDeltaMovement().x, 0.42D, getDeltaMovement().z);
        }
    }

    /** Puts armor on and anything else in the main hand, or in the inventory when the hand is full. */
    public void give(ItemStack stack) {
        // The game's give adds to the inventory and never equips armor.
        if (stack.getItem() instanceof ArmorItem) {
            equipArmor(stack);
        } else if (getMainHandItem().isEmpty()) {
            setItemInHand(InteractionHand.MAIN_HAND, stack);
        } else {
            inventory.add(stack);
        }
    }

    public HitResult.Type crosshair() {
        return crosshair;
    }

    public void setCrosshair(HitResult.Type crosshair) {
        this.crosshair = crosshair;
    }

    public double blockInteractionRange() {
        return isCreative() ? 5.0D : 4.5D;
    }

    /** Blocks only, as the game's pick: a block under the crosshair is within reach. */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        return new HitResult(crosshair == HitResult.Type.BLOCK && range > 0.0D ? HitResult.Type.BLOCK : HitResult.Type.MISS);
    }

    /** Attacks an entity unless a listener of AttackEntityEvent cancels it. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        if (target instanceof LivingEntity living) {
            // A flat one point whatever is held, where the game uses attack damage attributes,
            // critical hits and knockback.
            living.hurt(1.0F);
        }
    }
}

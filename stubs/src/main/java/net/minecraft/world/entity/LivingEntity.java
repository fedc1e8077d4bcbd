// Stand-in for Minecraft's LivingEntity: hands, armor, health and item use, a plain replacement so this mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected final ItemStack[] armor = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private float health = 20.0F;

    protected LivingEntity(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        if (isUsingItem()) {
            useItem.getItem().onUseTick(level, this, useItem, useItemRemaining);
            if (isUsingItem() && --useItemRemaining <= 0) {
                // When the count runs out the use just stops, whereas the game would finish the
                // item's use, for example eating food.
                stopUsingItem();
            }
        }
    }

    @Override
    public void copyVisibleState(Entity from) {
        super.copyVisibleState(from);
        LivingEntity living = (LivingEntity) from;
        System.arraycopy(living.armor, 0, armor, 0, armor.length);
        mainHand = living.mainHand;
        offHand = living.offHand;
        useItem = living.useItem;
        useItemRemaining = living.useItemRemaining;
        health = living.health;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    public void equipArmor(ItemStack stack) {
        armor[((ArmorItem) stack.getItem()).getSlot()] = stack;
    }

    public int getArmorValue() {
        int total = 0;
        for (ItemStack piece : armor) {
            total += piece.getItem() instanceof ArmorItem item ? item.getDefense() : 0;
        }
        return total;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.getUseDuration(this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void releaseUsingItem() {
        if (isUsingItem()) {
            ItemStack released = useItem;
            released.getItem().releaseUsing(released, level, this, useItemRemaining);
            stopUsingItem();
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean isSleeping() {
        return false;
    }

    public boolean onClimbable() {
        return false;
    }

    public float getHealth() {
        return health;
    }

    public void hurt(float amount) {
        // Raw damage with no armor reduction, invulnerability time or damage source, unlike the
        // game's hurt.
        health = Math.max(0.0F, health - amount);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }
}

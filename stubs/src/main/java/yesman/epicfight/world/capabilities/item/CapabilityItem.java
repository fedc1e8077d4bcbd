// Stand-in for Epic Fight's CapabilityItem: what Epic Fight knows of an item, its weapon category and innate skill, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.registry.entries.EpicFightSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    private final WeaponCategories category;

    /** Null for an item that is not a weapon. */
    public CapabilityItem(WeaponCategories category) {
        this.category = category;
    }

    public boolean isEmpty() {
        return category == null;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }

    public Skill getInnateSkill(PlayerPatch<?> playerPatch, ItemStack stack) {
        // An item may own a skill under its own id (an add-on's weapon combo); otherwise its category's.
        Skill own = Skill.byId(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return own != null ? own : category == null ? null : category.innateSkill;
    }

    /** A weapon's category is the first whose word its item id's path contains. */
    public enum WeaponCategories implements WeaponCategory {
        GREATSWORD("greatsword", EpicFightSkills.STEEL_WHIRLWIND),
        LONGSWORD("longsword", EpicFightSkills.LIECHTENAUER),
        DAGGER("dagger", EpicFightSkills.EVISCERATE),
        SPEAR("spear", EpicFightSkills.GRASPING_SPIRE),
        UCHIGATANA("uchigatana", EpicFightSkills.BATTOJUTSU),
        TACHI("tachi", EpicFightSkills.RUSHING_TEMPO),
        SWORD("sword", EpicFightSkills.SWEEPING_EDGE);

        private final String word;
        private final Skill innateSkill;

        WeaponCategories(String word, Skill innateSkill) {
            this.word = word;
            this.innateSkill = innateSkill;
        }

        public static WeaponCategories byPath(String path) {
            for (WeaponCategories category : values()) {
                if (path.contains(category.word)) {
                    return category;
                }
            }
            return null;
        }
    }
}

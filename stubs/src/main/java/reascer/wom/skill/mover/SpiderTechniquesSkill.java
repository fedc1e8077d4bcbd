// Stand-in for WoM's Spider Techniques: a mover that runs along walls and glides down them, a plain replacement so this mod runs without the game.
package reascer.wom.skill.mover;

import reascer.wom.skill.WOMSkillDataKeys;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;

public class SpiderTechniquesSkill extends Skill {
    public SpiderTechniquesSkill() {
        super(new Builder("wom:spider_techniques", SkillCategories.MOVER, Resource.NONE, 0.0F));
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getDataManager().registerData(WOMSkillDataKeys.WALL_GLIDE);
        container.getDataManager().registerData(WOMSkillDataKeys.WALL_RUNNING);
    }

    /** Meeting a wall: off the wall it starts running, running it glides down, gliding it lets go; returns the new state. */
    public String wallRun(SkillContainer container) {
        SkillDataManager data = container.getDataManager();
        boolean running = (int) data.getDataValue(WOMSkillDataKeys.WALL_RUNNING) > -2;
        boolean off = !running && !data.getDataValue(WOMSkillDataKeys.WALL_GLIDE);
        data.setDataSync(WOMSkillDataKeys.WALL_RUNNING, off ? 0 : -3);
        data.setDataSync(WOMSkillDataKeys.WALL_GLIDE, running);
        return off ? "running on the wall" : running ? "gliding down the wall" : "off the wall";
    }
}

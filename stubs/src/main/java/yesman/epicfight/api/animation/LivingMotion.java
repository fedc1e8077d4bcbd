// Stand-in for Epic Fight's LivingMotion: a motion an animator binds animations to, with the manager giving every motion enum a universal ordinal, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation;

public interface LivingMotion {
    EnumManager ENUM_MANAGER = new EnumManager();

    int universalOrdinal();

    final class EnumManager {
        private int next;

        /** Loads the enum class so that its constants assign themselves. */
        public void registerEnumCls(String modId, Class<? extends LivingMotion> cls) {
            cls.getEnumConstants();
        }

        public synchronized int assign(LivingMotion motion) {
            return next++;
        }
    }
}

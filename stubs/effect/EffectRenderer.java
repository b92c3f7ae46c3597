// Stands for the beauty engine SDK's effect renderer: the props currently loaded, in order; it draws nothing.
package effect;

import java.util.ArrayList;
import java.util.List;

public final class EffectRenderer {
    public static final Companion Companion = new Companion();
    private static volatile EffectRenderer instance;
    private final List<StickerProp> effects = new ArrayList<>();

    private EffectRenderer() {
    }

    public synchronized List<StickerProp> getEffects() {
        return new ArrayList<>(effects);
    }

    /** Puts newProp where oldProp was (or at the end); a null newProp just removes oldProp. */
    public synchronized void replaceProp(StickerProp oldProp, StickerProp newProp) {
        int index = oldProp == null ? -1 : effects.indexOf(oldProp);
        if (index >= 0) {
            effects.remove(index);
        } else {
            index = effects.size();
        }
        if (newProp != null) {
            effects.add(index, newProp);
        }
    }

    public synchronized void clear() {
        effects.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public EffectRenderer getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new EffectRenderer();
                    }
                }
            }
            return instance;
        }
    }
}

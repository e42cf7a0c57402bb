/*
 * Keeps one shared, growable list of smoke effects that callers reach through getInstance. Each
 * tick, updateEffects advances every effect and then drops any whose active field is 0.
 * applyEffectsOfType renders only the effects of one variant, and clear starts again with an empty
 * list.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class EffectList {

	private static EffectList instance = null;
	private Vector effects = null;

	public static EffectList getInstance() {
		if (instance == null) {
			instance = new EffectList();
		}
		return instance;
	}

	private EffectList() {
		this.effects = new Vector(100);
	}

	public final void addEffect(SmokeEffect effect) {
		this.effects.addElement(effect);
	}

	/**
	 * Effects are advanced in a first full pass and pruned in a second, so no removal happens
	 * while the enumeration is walking the list.
	 */
	public final void updateEffects(long nowMs) {
		Enumeration iter = this.effects.elements();
		while (iter.hasMoreElements()) {
			SmokeEffect effect = (SmokeEffect)iter.nextElement();
			effect.update(nowMs);
		}
		for (int i = 0; i < this.effects.size(); ++i) {
			SmokeEffect effect2 = (SmokeEffect)this.effects.elementAt(i);
			if (effect2.active == 0) {
				// Stepping back keeps the next effect from being skipped.
				this.effects.removeElementAt(i--);
			}
		}
	}

	public final void applyEffectsOfType(int variant, KumGraphics g, long timeMs) {
		Enumeration iter = this.effects.elements();
		while (iter.hasMoreElements()) {
			SmokeEffect effect = (SmokeEffect)iter.nextElement();
			if (effect.variant == variant) {
				effect.render(g, timeMs);
			}
		}
	}

	public final void clear() {
		this.effects = new Vector(100);
	}
}

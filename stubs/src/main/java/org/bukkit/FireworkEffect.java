// Stand-in for the server API's firework effects, not the real class: the effect is its own
// builder.
package org.bukkit;

public class FireworkEffect {

	public enum Type {
		CREEPER
	}

	private Type type;
	private Color color;
	private boolean trail;

	public static FireworkEffect builder() {
		return new FireworkEffect();
	}

	public FireworkEffect with(Type type) {
		this.type = type;
		return this;
	}

	public FireworkEffect withColor(Color color) {
		this.color = color;
		return this;
	}

	public FireworkEffect trail(boolean trail) {
		this.trail = trail;
		return this;
	}

	public FireworkEffect build() {
		return this;
	}
}

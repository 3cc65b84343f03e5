// Stand-in for Minecraft 1.21.1's ResourceLocation (not served here): a namespaced id, checked as the game does.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** "path" alone means "minecraft:path"; any other character than the game allows throws. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        // An empty path throws here; the game accepts it.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + id);
        }
        return new ResourceLocation(namespace, path);
    }

    /** As parse, but null instead of throwing. */
    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }
}

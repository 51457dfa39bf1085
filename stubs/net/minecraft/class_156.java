package net.minecraft;

/**
 * Stand-in for Minecraft's Util: the operating system prints the URL that it would open in a
 * browser.
 */
public final class class_156 {
    public static class_158 method_668() {
        return class_158.CURRENT;
    }

    public enum class_158 {
        CURRENT;

        public void method_670(String url) {
            System.out.println("browser opens " + url);
        }
    }
}

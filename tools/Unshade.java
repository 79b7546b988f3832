import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * kotlin-android-extensions is published for kotlin-compiler-embeddable, whose IntelliJ classes are
 * relocated to org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain kotlin-compiler
 * (com.intellij). Rewrites the plugin jar back to com.intellij.
 * Given FROM=TO pairs instead, rewrites those name prefixes (support-library AARs to AndroidX),
 * also in string constants of annotations (Kotlin metadata names its classes there).
 * Usage: java -cp asm.jar:asm-commons.jar Unshade.java in.jar out.jar [FROM=TO...]
 */
public class Unshade {
    public static void main(String[] args) throws IOException {
        Map<String, String> prefixes = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            prefixes.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        if (prefixes.isEmpty()) prefixes.put("org/jetbrains/kotlin/com/intellij/", "com/intellij/");
        Remapper remapper = new Remapper(Opcodes.ASM9) {
            @Override
            public String map(String name) {
                // Prefixes are tried in argument order and the first match wins, so a prefix must
                // come before any shorter prefix it starts with.
                for (Map.Entry<String, String> p : prefixes.entrySet()) {
                    if (name.startsWith(p.getKey())) return p.getValue() + name.substring(p.getKey().length());
                }
                return name;
            }

            @Override
            public Object mapValue(Object value) {
                // String constants are rewritten only when FROM=TO pairs are given; the default
                // IntelliJ mode leaves them as they are.
                if (value instanceof String && args.length > 2) {
                    String s = (String) value;
                    // A descriptor such as "Landroid/support/Foo;" is matched on its inner name,
                    // so android/support/=androidx/ turns it into "Landroidx/Foo;".
                    String l = s.startsWith("L") && s.endsWith(";") ? s.substring(1, s.length() - 1) : null;
                    if (l != null && !map(l).equals(l)) return "L" + map(l) + ";";
                    return map(s);
                }
                return super.mapValue(value);
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 copy frames and max stack instead of recomputing them, so the
                    // referenced classes never have to be loaded.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry with only the name is used because a rewritten class changes in
                // length and CRC, and the old entry's values would no longer match.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
    }
}

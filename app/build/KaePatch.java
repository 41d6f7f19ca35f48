/*
 * Copies a jar entry by entry into a new jar, passing every .class entry through ASM and every
 * other entry through byte for byte. Each class is rewritten by a ClassRemapper that moves names
 * under the shaded prefix to com/intellij/, both in type references and in string constants. One
 * class gets an extra visitor in front of the remapper: in the class whose name ends in
 * AndroidComponentRegistrar$Companion, the method reportRemovedError keeps its signature but its
 * body is replaced by a bare return. The arguments are the input jar path, then the output jar
 * path.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Makes the stock kotlin-android-extensions plugin jar load in kotlin-maven-plugin: relocates the shaded
 * IntelliJ classes back to com.intellij and lets AndroidComponentRegistrar go on past its removal error.
 * Usage: java -cp asm.jar:asm-commons.jar KaePatch.java in.jar out.jar
 */
public class KaePatch {
    /**
     * Internal (slash) form of the prefix; map swaps it for com/intellij/, so
     * org/jetbrains/kotlin/com/intellij/psi/PsiFile becomes com/intellij/psi/PsiFile, and any
     * other name is returned unchanged.
     */
    static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                return name.startsWith(SHADED) ? "com/intellij/" + name.substring(SHADED.length()) : name;
            }
            // String constants use the dotted form, so
            // "org.jetbrains.kotlin.com.intellij.openapi.Foo" loses its leading
            // "org.jetbrains.kotlin." and becomes "com.intellij.openapi.Foo"; this keeps literals
            // that name relocated classes in step with the renamed classes.
            @Override public Object mapValue(Object value) {
                if (value instanceof String && ((String) value).startsWith("org.jetbrains.kotlin.com.intellij.")) {
                    return ((String) value).substring("org.jetbrains.kotlin.".length());
                }
                return super.mapValue(value);
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry e;
            // Each output entry is created from the name alone, so timestamps, comments and
            // compression settings of the input entry are not carried over.
            while ((e = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 make the writer compute neither max stack/locals nor frames, so
                    // every method must bring its own values; copied methods keep those read from
                    // the input, and the replaced method sets them itself below.
                    ClassWriter writer = new ClassWriter(0);
                    ClassVisitor visitor = new ClassRemapper(writer, remapper);
                    // The patching visitor is placed in front of the remapper, so it receives the
                    // class before renaming; the method name it matches is not affected by
                    // relocation.
                    if (reader.getClassName().endsWith("AndroidComponentRegistrar$Companion")) {
                        visitor = new ClassVisitor(Opcodes.ASM9, visitor) {
                            @Override public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                                // super.visitMethod has already created the method in the writer
                                // with its original access and descriptor; for the target, the new
                                // body is written straight into it, and returning null makes the
                                // reader skip the original code.
                                if (!name.equals("reportRemovedError")) return mv;
                                mv.visitCode();
                                mv.visitInsn(Opcodes.RETURN);
                                // Max stack is 0 because RETURN pushes nothing; max locals is the
                                // argument size in the upper bits of getArgumentsAndReturnSizes,
                                // which includes the implicit this, e.g. "(Ljava/lang/String;J)V"
                                // gives (4 << 2) | 0 = 16, and 16 >> 2 = 4.
                                mv.visitMaxs(0, Type.getArgumentsAndReturnSizes(desc) >> 2);
                                mv.visitEnd();
                                return null;
                            }
                        };
                    }
                    reader.accept(visitor, 0);
                    data = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}

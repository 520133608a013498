package com.quadevel.qibla.prayertimes;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The wall clock that the app reads as "now": {@code new Date()}, {@code Calendar.getInstance()}
 * (through the JDK's calendar provider) and {@code new GregorianCalendar()} (which the Umm al-Qura
 * calendar extends) take the JVM's System.currentTimeMillis(), which Robolectric does not control.
 * Those JDK classes are rewritten once to read the system property below in its place while it is
 * set; the clock stays where a test sets it until the test moves it or resets it.
 */
final class WallClock {

    private static final String KEY = "prayertimes.test.wallclock";
    /** What Calendar.getInstance() asks for a calendar set to now. */
    private static final String CALENDAR_PROVIDER = "sun.util.locale.provider.CalendarProviderImpl";

    private WallClock() {
    }

    /** From now on, Date and GregorianCalendar read millis as the current time. */
    static void set(long millis) throws Exception {
        install();
        System.setProperty(KEY, Long.toString(millis));
    }

    /** Moves the clock on by millis. */
    static void advance(long millis) throws Exception {
        set(Long.getLong(KEY) + millis);
    }

    /** Back to the system's clock. */
    static void reset() {
        System.clearProperty(KEY);
    }

    private static void install() throws Exception {
        if (System.getProperty(KEY + ".installed") != null) {
            return;
        }
        Instrumentation instrumentation = ByteBuddyAgent.install();
        ClassFileTransformer transformer = new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (!"java/util/Date".equals(name) && !"java/util/GregorianCalendar".equals(name)
                        && !CALENDAR_PROVIDER.replace('.', '/').equals(name)) {
                    return null;
                }
                ClassReader reader = new ClassReader(bytes);
                ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String method, String descriptor,
                                                     String signature, String[] exceptions) {
                        return new MethodVisitor(Opcodes.ASM9,
                                super.visitMethod(access, method, descriptor, signature, exceptions)) {
                            @Override
                            public void visitMethodInsn(int opcode, String owner, String called,
                                                        String desc, boolean isInterface) {
                                // System.currentTimeMillis() becomes
                                // Long.getLong(KEY, System.currentTimeMillis()).longValue().
                                boolean now = opcode == Opcodes.INVOKESTATIC
                                        && "java/lang/System".equals(owner)
                                        && "currentTimeMillis".equals(called);
                                if (now) {
                                    super.visitLdcInsn(KEY);
                                }
                                super.visitMethodInsn(opcode, owner, called, desc, isInterface);
                                if (now) {
                                    super.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "getLong",
                                            "(Ljava/lang/String;J)Ljava/lang/Long;", false);
                                    super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue",
                                            "()J", false);
                                }
                            }
                        };
                    }
                }, 0);
                return writer.toByteArray();
            }
        };
        instrumentation.addTransformer(transformer, true);
        try {
            instrumentation.retransformClasses(Date.class, GregorianCalendar.class, Class.forName(CALENDAR_PROVIDER));
        } finally {
            instrumentation.removeTransformer(transformer);
        }
        System.setProperty(KEY + ".installed", "true");
    }
}

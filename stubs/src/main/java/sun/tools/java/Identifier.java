/* Stand-in for sun.tools.java.Identifier, a class of the former JDK rmic tool that Java 17 no
 * longer has; only the members rmic2.Names calls.  An identifier is a dotted class name whose
 * package segments start in lower case: the first segment that does not is the top-level class,
 * and any segment after it names an inner class ("p.Outer.Inner"). */
package sun.tools.java;

public final class Identifier {
    private final String name;

    private Identifier(String name) {
        this.name = name;
    }

    /**
     * New instance each call, unlike the JDK class's one per name; == fails on equal names.
     */
    public static Identifier lookup(String name) {
        return new Identifier(name);
    }

    public static Identifier lookup(Identifier qualifier, Identifier name) {
        String q = qualifier.toString();
        return lookup(q.length() == 0 ? name.toString() : q + "." + name);
    }

    /** Index of the top-level class segment: the first one not in lower case, else the last. */
    private int classStart() {
        int start = 0;
        for (int dot; start < name.length() && Character.isLowerCase(name.charAt(start))
                && (dot = name.indexOf('.', start)) >= 0; )
            start = dot + 1;
        return start;
    }

    public boolean isInner() {
        return name.indexOf('.', classStart()) >= 0;
    }

    /** The class part without the package, e.g. "Outer.Inner". */
    public Identifier getFlatName() {
        return lookup(name.substring(classStart()));
    }

    /** The package part, e.g. "p"; empty for a class in no package. */
    public Identifier getQualifier() {
        int start = classStart();
        return lookup(start == 0 ? "" : name.substring(0, start - 1));
    }

    public String toString() {
        return name;
    }
}

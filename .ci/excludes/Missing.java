/*
 * Reports which bean classes of a compiled project could not be created because a constructor or
 * @Bean method needs a project type that nothing provides, without starting Spring. It loads every
 * class under the directory given first and the class path read from the file given second, then
 * sorts them into bean classes and provided types. A loop drops beans whose needs are unmet and
 * runs again, since a dropped bean stops providing its own type and can strand others. It prints
 * the unmet types with their users and, given a third argument, writes why each bean was dropped.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.lang.annotation.Annotation;

public class Missing {
    public static void main(String[] a) throws Exception {
        // Class names are derived from paths relative to this directory, so it must be the root of
        // the package tree.
        Path root = Paths.get(a[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(root.toUri().toURL());
        // The file holds one line of entries separated by colons; trim drops a trailing newline
        // that would otherwise end up in the last entry.
        for (String p : new String(Files.readAllBytes(Paths.get(a[1]))).trim().split(":")) urls.add(Paths.get(p).toUri().toURL());
        URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        List<Class<?>> all = new ArrayList<>();
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : s.filter(x -> x.toString().endsWith(".class")).collect(Collectors.toList())) {
                String n = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Classes are loaded without initialising them, so no static code runs; a class
                // that fails to load is skipped silently and never counts as a bean or provider.
                try { all.add(Class.forName(n, false, cl)); } catch (Throwable t) { }
            }
        }
        // A class is a bean if it carries one of these annotations, or an annotation that is
        // itself annotated with one (one level deep only).
        Set<String> stereo = Set.of("org.springframework.stereotype.Component", "org.springframework.stereotype.Service",
            "org.springframework.stereotype.Controller", "org.springframework.web.bind.annotation.RestController",
            "org.springframework.context.annotation.Configuration", "org.springframework.stereotype.Repository",
            "org.springframework.boot.context.properties.ConfigurationProperties");
        List<Class<?>> beans = new ArrayList<>();
        List<Class<?>[]> provided = new ArrayList<>(); // {type, the bean class that provides it (null: a repository)}
        for (Class<?> c : all) {
            boolean b = false;
            try {
                for (var an : c.getAnnotations()) {
                    String t = an.annotationType().getName();
                    if (stereo.contains(t)) b = true;
                    for (var m : an.annotationType().getAnnotations()) if (stereo.contains(m.annotationType().getName())) b = true;
                }
                // A concrete bean provides itself with itself as provider, so dropping the bean
                // also withdraws the type.
                if (b && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) { beans.add(c); provided.add(new Class<?>[]{c, c}); }
                // Repository interfaces, found by annotation name or by extending a Spring Data
                // interface, have a null provider and so stay available in every pass.
                if (c.isInterface()) for (var an : c.getAnnotations()) if (an.annotationType().getName().contains("Repository")) provided.add(new Class<?>[]{c, null});
                if (c.isInterface()) for (Class<?> i : c.getInterfaces()) if (i.getName().startsWith("org.springframework.data")) provided.add(new Class<?>[]{c, null});
                // Each @Bean method of a bean class provides its declared return type, which is
                // withdrawn once the declaring class is dropped.
                if (b) for (Method m : c.getDeclaredMethods()) for (var an : m.getAnnotations()) if (an.annotationType().getName().equals("org.springframework.context.annotation.Bean")) provided.add(new Class<?>[]{m.getReturnType(), c});
            } catch (Throwable t) { }
        }
        Set<Class<?>> out = new LinkedHashSet<>();
        Map<Class<?>, String> why = new LinkedHashMap<>();
        boolean changed = true;
        Map<String, List<String>> missing = new TreeMap<>();
        // Each pass can only add beans to out, never take them back, so the loop ends after a pass
        // that drops nothing; missing is cleared first, so the report shows the last pass only.
        while (changed) {
        changed = false;
        missing.clear();
        for (Class<?> c : beans) {
            if (out.contains(c)) continue;
            try {
                List<Class<?>> needs = new ArrayList<>();
                for (Method m : c.getDeclaredMethods()) {
                    boolean isBean = false;
                    for (var an : m.getAnnotations()) if (an.annotationType().getName().equals("org.springframework.context.annotation.Bean")) isBean = true;
                    if (!isBean) continue;
                    Annotation[][] mpa = m.getParameterAnnotations();
                    Class<?>[] mps = m.getParameterTypes();
                    for (int i = 0; i < mps.length; i++) {
                        boolean opt = false;
                        // Parameters marked Lazy, Nullable or Value (matched by simple name) are
                        // not required, and only types under io.obrelia are checked.
                        for (var an : mpa[i]) { String sn = an.annotationType().getSimpleName(); if (sn.equals("Lazy") || sn.equals("Nullable") || sn.equals("Value")) opt = true; }
                        if (!opt && mps[i].getName().startsWith("io.obrelia")) needs.add(mps[i]);
                    }
                }
                for (Class<?> p : needs) {
                    // A need is met when a still-provided type is assignable to it, so an
                    // interface parameter is met by any provided implementation.
                    boolean ok = provided.stream().filter(x -> x[1] == null || !out.contains(x[1])).anyMatch(x -> p.isAssignableFrom(x[0]));
                    if (!ok) {
                        missing.computeIfAbsent(p.getName(), x -> new ArrayList<>()).add(c.getSimpleName() + "(@Bean)");
                        // out.add is false for a bean already dropped, so why keeps only the first
                        // reason.
                        if (out.add(c)) { why.put(c, p.getSimpleName()); changed = true; }
                    }
                }
                Constructor<?>[] cs = c.getDeclaredConstructors();
                if (cs.length == 0) continue;
                Constructor<?> k = cs[0];
                // The first declared constructor is used unless one carries @Autowired; with
                // several annotated, the last one found wins.
                for (Constructor<?> x : cs) for (var an : x.getAnnotations()) if (an.annotationType().getSimpleName().equals("Autowired")) k = x;
                Annotation[][] pa = k.getParameterAnnotations();
                Class<?>[] ps = k.getParameterTypes();
                for (int i = 0; i < ps.length; i++) {
                    Class<?> p = ps[i];
                    // a generic parameter of a library type (Function<X, Y>) over the project's own types needs a
                    // bean that implements it with those type arguments
                    String g = k.getGenericParameterTypes().length == ps.length ? k.getGenericParameterTypes()[i].getTypeName() : "";
                    // When the raw and generic parameter counts differ, g is empty and this check
                    // is skipped. For a Function<io.obrelia.a.X, io.obrelia.a.Y> parameter, only a
                    // bean provider counts, and only if its type is that raw type or directly
                    // implements an interface with exactly that generic name.
                    if (p.getName().startsWith("java.util.function") && g.contains("io.obrelia")
                            && provided.stream().filter(x -> x[1] != null && !out.contains(x[1]))
                                       .noneMatch(x -> x[0] == p || Arrays.stream(x[0].getGenericInterfaces()).anyMatch(t -> t.getTypeName().equals(g)))) {
                        missing.computeIfAbsent(g, x -> new ArrayList<>()).add(c.getSimpleName());
                        // The reason strips package prefixes, so that example is recorded as
                        // Function<X, Y>.
                        if (out.add(c)) { why.put(c, g.replaceAll("[a-z0-9_]+\\.", "")); changed = true; }
                    }
                    if (!p.getName().startsWith("io.obrelia")) continue;
                    boolean optional = false;
                    // The index is clamped because reflection can return fewer annotation arrays
                    // than parameter types for some constructors.
                    for (var an : pa[Math.min(i, pa.length - 1)]) { String s = an.annotationType().getSimpleName(); if (s.equals("Lazy") || s.equals("Nullable") || s.equals("Value")) optional = true; }
                    boolean ok = provided.stream().filter(x -> x[1] == null || !out.contains(x[1])).anyMatch(x -> p.isAssignableFrom(x[0]));
                    // @Qualifier("name"): the bean of that name must be there too
                    for (var an : pa[Math.min(i, pa.length - 1)]) if (an.annotationType().getSimpleName().equals("Qualifier")) {
                        String q = String.valueOf(an.annotationType().getMethod("value").invoke(an));
                        // A qualifier can only turn a met parameter into an unmet one: when a
                        // dropped bean answers the name and no remaining bean does.
                        if (out.stream().anyMatch(b -> names(b).contains(q)) && beans.stream().noneMatch(b -> !out.contains(b) && names(b).contains(q))) ok = false;
                    }
                    if (!ok) {
                        missing.computeIfAbsent(p.getName(), x -> new ArrayList<>()).add(c.getSimpleName() + (optional ? "(lazy)" : ""));
                        // Optional parameters are reported with (lazy) but never drop the bean.
                        if (!optional && out.add(c)) { why.put(c, p.getSimpleName()); changed = true; }
                    }
                }
            } catch (Throwable t) { missing.computeIfAbsent("!" + t, x -> new ArrayList<>()).add(c.getName()); }
        }
        }
        missing.forEach((k, v) -> System.out.println(k + " <- " + v));
        if (a.length > 2) {
            try (PrintWriter w = new PrintWriter(a[2])) {
                // One tab-separated line per dropped bean, in the order dropped: the class name
                // and the type that dropped it.
                why.forEach((c, p) -> w.println(c.getName() + "\t" + p));
            }
        }
        System.out.println("beans " + beans.size() + " missing types " + missing.size());
    }

    // the names a bean class answers a @Qualifier by: its bean name, and the value of its own @Qualifier or stereotype
    static Set<String> names(Class<?> b) {
        // Example: ShaHasher answers shaHasher; any annotation whose value() is a non-empty String
        // adds that too, and the catch skips annotations that have no such method.
        Set<String> n = new HashSet<>(Set.of(Character.toLowerCase(b.getSimpleName().charAt(0)) + b.getSimpleName().substring(1)));
        for (var an : b.getAnnotations()) {
            try { Object v = an.annotationType().getMethod("value").invoke(an); if (v instanceof String s && !s.isEmpty()) n.add(s); } catch (Exception e) { }
        }
        return n;
    }
}

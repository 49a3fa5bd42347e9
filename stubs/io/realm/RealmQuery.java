package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

// Stand-in for io.realm.RealmQuery (Realm Java): conditions on the fields of one model class,
// tested against the objects in the in-memory store (see Realm). Conditions join with AND; or()
// joins what comes before and after it (AND binding tighter); not() negates the next condition or
// group; beginGroup/endGroup bracket. A dotted name follows links, and through a list it holds when
// it holds for any element. Values compare by their text, so an int id matches the String form the
// callers often pass.
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> same(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return add(fieldName, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return add(fieldName, v -> sameAsAny(v, values, casing));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(fieldName, v -> sameAsAny(v, values, Case.SENSITIVE));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : v.toString().contains(value)));
    }

    // A null string counts as empty too: the callers take isEmpty and isNotEmpty as complements.
    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, v -> v == null || v.toString().isEmpty());
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, v -> v != null && !v.toString().isEmpty());
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(groups.pop().result());
    }

    public RealmQuery<E> not() {
        groups.peek().not = true;
        return this;
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        group.anyOf = group.result();
        group.allOf = object -> true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] { fieldName }, new Sort[] { sortOrder });
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            Comparator<Object> byField = (a, b) -> compare(first(a, fieldName), first(b, fieldName));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        Predicate<Object> condition = groups.getLast().result();
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.class) {
            for (RealmObject object : Realm.table(clazz)) {
                if (condition.test(object)) {
                    results.add(clazz.cast(object));
                }
            }
        }
        if (order != null) {
            results.sort(order);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        return add(object -> {
            for (Object value : values(object, fieldName)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        if (group.not) {
            condition = condition.negate();
            group.not = false;
        }
        group.allOf = group.allOf.and(condition);
        return this;
    }

    // The values a field name reaches from an object: none through a null link, one per element
    // through a list.
    private static List<Object> values(Object object, String fieldName) {
        List<Object> values = Collections.singletonList(object);
        for (String name : fieldName.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                if (value != null) {
                    Object field = Realm.read(value, name);
                    if (field instanceof RealmList) {
                        next.addAll((RealmList<?>) field);
                    } else {
                        next.add(field);
                    }
                }
            }
            values = next;
        }
        return values;
    }

    private static Object first(Object object, String fieldName) {
        List<Object> values = values(object, fieldName);
        return values.isEmpty() ? null : values.get(0);
    }

    private static boolean same(Object stored, Object value, Case casing) {
        if (stored == null || value == null) {
            return stored == value;
        }
        return casing == Case.INSENSITIVE
                ? stored.toString().equalsIgnoreCase(value.toString())
                : stored.toString().equals(value.toString());
    }

    private static boolean sameAsAny(Object stored, Object[] values, Case casing) {
        for (Object value : values) {
            if (same(stored, value, casing)) {
                return true;
            }
        }
        return false;
    }

    // Nulls first, as Realm sorts them ascending.
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    // One level of brackets: the conjunctions closed by or(), and the one being built.
    private static final class Group {
        Predicate<Object> anyOf;
        Predicate<Object> allOf = object -> true;
        boolean not;

        Predicate<Object> result() {
            return anyOf == null ? allOf : anyOf.or(allOf);
        }
    }
}

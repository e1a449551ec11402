/*
 * Turns a parsed query pipeline into a set of tag-and-name criteria. fromQuery folds each
 * top-level entry into the running result with mergeCriteria. fromEntry walks an entry
 * recursively: the implicit operator keeps both sides as separate criteria, the and operator
 * merges them into one, and one further operator, named by Client.F, yields a single criterion
 * from the type key or a tag paired with a string literal. Anything not recognised contributes
 * nothing.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.message.event.SimpleTagsAndNameCriterion;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.Query;
import io.obrelia.axonserver.queryparser.StringLiteral;

import jakarta.annotation.Nonnull;

import java.util.HashSet;
import java.util.Set;

public class CriteriaProcessor {

    public static final String TYPE_KEY = "type";
    public static final String TAG_KEY = "tag";
    public static final String AND_OPERATOR = "and";
    public static final String IMPLICIT_OPERATOR = "";

    private CriteriaProcessor() {
    }

    @Nonnull
    public static Set<TagsAndNameCriterion> fromQuery(Query query) {
        Set<TagsAndNameCriterion> criteria = new HashSet<>();
        // Entries are combined left to right, so the earlier criteria win whenever a merge cannot
        // combine them.
        for (int position = 0; position < query.size(); position++) {
            criteria = mergeCriteria(criteria, fromEntry(query.get(position)));
        }
        return criteria;
    }

    private static Set<TagsAndNameCriterion> mergeCriteria(Set<TagsAndNameCriterion> criteria1,
                                                           Set<TagsAndNameCriterion> criteria2) {
        // An empty side contributed nothing, so the other side is used as is.
        if (criteria1.isEmpty()) {
            return criteria2;
        }

        if (criteria2.isEmpty()) {
            return criteria1;
        }

        // A side holding several criteria cannot be folded into one criterion; the left side is
        // kept and the right is dropped.
        if (criteria1.size() > 1 || criteria2.size() > 1) {
            return criteria1;
        }

        TagsAndNameCriterion criterion1 = criteria1.iterator().next();
        TagsAndNameCriterion criterion2 = criteria2.iterator().next();

        // When both sides name a type and the names differ ignoring case, the left side is kept
        // unchanged.
        if (criterion1.name().isPresent() && criterion2.name().isPresent() && !criterion1.name().get().equalsIgnoreCase(
                criterion2.name().get())) {
            return criteria1;
        }

        // Otherwise the labels are unioned and the left name is preferred. Example: {type A}
        // merged with {tag k=v} gives one criterion with label k=v and name A.
        Set<Label> labels = new HashSet<>(criterion1.labels());
        labels.addAll(criterion2.labels());
        return Set.of(new SimpleTagsAndNameCriterion(labels, criterion1.name().orElse(criterion2.name().orElse(null))));
    }

    @Nonnull
    private static Set<TagsAndNameCriterion> fromEntry(PipelineEntry pipelineEntry) {
        // Both sides are added to one set as separate criteria, without merging.
        if (pipelineEntry.operator().equalsIgnoreCase(IMPLICIT_OPERATOR)) {
            Set<TagsAndNameCriterion> out = new HashSet<>();
            out.addAll(fromEntry(pipelineEntry.get(1)));
            out.addAll(fromEntry(pipelineEntry.get(2)));
            return out;
        }

        if (pipelineEntry.operator().equalsIgnoreCase(AND_OPERATOR)) {
            return mergeCriteria(fromEntry(pipelineEntry.get(1)), fromEntry(pipelineEntry.get(2)));
        }

        if (pipelineEntry.operator().equalsIgnoreCase(Client.F(""))) {
            String type = null;
            Set<Label> labels = new HashSet<>();
            PipelineEntry left = pipelineEntry.get(1);
            PipelineEntry right = pipelineEntry.get(2);
            // Operands are checked in both orders, so the type key or a tag may sit on either side
            // of the literal.
            if (TYPE_KEY.equals(left.getLiteral()) && (right instanceof StringLiteral)) {
                type = right.getLiteral();
            }
            if (TYPE_KEY.equals(right.getLiteral()) && left instanceof StringLiteral) {
                type = left.getLiteral();
            }
            if (TAG_KEY.equalsIgnoreCase(left.operator()) && right instanceof StringLiteral) {
                String keyName = left.get(1).getLiteral();
                String value = right.getLiteral();
                // Key and value are encoded with the platform default charset via getBytes().
                labels.add(new Label.SimpleLabel(keyName.getBytes(), value.getBytes()));
            }
            if (TAG_KEY.equalsIgnoreCase(right.operator()) && left instanceof StringLiteral) {
                String keyName = right.get(1).getLiteral();
                String value = left.getLiteral();
                labels.add(new Label.SimpleLabel(keyName.getBytes(), value.getBytes()));
            }

            // When neither operand pattern applies, the entry contributes no criterion.
            if (type == null && labels.isEmpty()) {
                return Set.of();
            }

            return Set.of(new SimpleTagsAndNameCriterion(labels, type));
        }

        // Entries with any other operator contribute nothing.
        return Set.of();
    }
}

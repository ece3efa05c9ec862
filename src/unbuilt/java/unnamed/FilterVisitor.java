/*
 * Declares one callback per filter kind, each taking that filter's parts (operator, field, value,
 * list or text), so one visitor can turn filters into a result of any type.
 */
package unnamed;

import com.google.android.gms.drive.query.internal.Operator;

import java.util.List;

public interface FilterVisitor {
    Object visitComparison(Operator operator, MetadataField field, Object value);

    Object visitField(MetadataField field, Object value);

    Object visitFullText(String str);

    Object visitHas(MetadataField field);

    Object visitLogical(Operator operator, List list);

    Object visitMatchAll();

    Object visitMultiField(MultiValueField multiValueField, Object value);

    Object visitNot(Object obj);

    Object visitOwnedByMe();
}

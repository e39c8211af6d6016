package unnamed;

import com.zenrano.xcommon.type.ITypeValue;

import java.util.Vector;

/**
 * Value of a typed table cell (parameter or attribute value): the value, the ';'-separated values
 * it may take (empty for a free value) and whether it may be edited.
 */
public class CellValue implements ITypeValue {
    private final String valueList;
    private String value;
    private final boolean editable;

    public CellValue() {
        this("", "", true);
    }

    public CellValue(String valueList, String value) {
        this(valueList, value, true);
    }

    public CellValue(String valueList, String value, boolean editable) {
        this.valueList = valueList == null ? "" : valueList;
        this.value = value == null ? "" : value;
        this.editable = editable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Vector getValueList() {
        Vector list = new Vector();
        if (valueList.length() == 0) return list;
        String[] parts = valueList.split(";");
        for (int i = 0; i < parts.length; i++) list.add(parts[i]);
        return list;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public String toString() {
        return value;
    }
}

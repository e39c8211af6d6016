// Replaces the maker's library class com.zenrano.xcommon.type.descriptor.CCustomFieldValueDescriptor; written from this program's callers.
package com.zenrano.xcommon.type.descriptor;

import unnamed.BaseFormField;

/**
 * A custom-field search criterion: the field's id and type code and the form field holding the
 * value searched. Compared by identity (callers match id and type themselves).
 */
public class CCustomFieldValueDescriptor {

	public int id;
	public short type;
	public BaseFormField valueField;

	public CCustomFieldValueDescriptor(int id, short type, BaseFormField valueField) {
		this.id = id;
		this.type = type;
		this.valueField = valueField;
	}
}

package com.mibevo.gui.shared.trading;

import java.io.Serializable;

/**
 * A user defined ticket field (UDF): a named value the user fills in on a deal.
 *
 * @see com.mibevo.shared.quicktrade.DefaultUserDefinedField
 */
public interface UserDefinedField extends Serializable, Cloneable {

    /**
     * The kinds of user defined field. A CHECKBOX holds a Boolean value, the others a String.
     */
    public enum FieldType {
        /**
         * Enum constants serialize by name, so renaming one breaks reading stored fields, while
         * reordering does not.
         */
        TEXT, TEXT_FORMATTED, DATE, DROPDOWN, CHECKBOX
    }

    /**
     * @return the name of the field, as displayed to the user
     */
    public String getName();

    /**
     * @return the value of the field
     */
    public Object getValue();

    /**
     * @param value the new value of the field
     */
    public void setValue(Object value);

    /**
     * @return true if the user must fill out this field
     */
    public boolean isMandatory();

    /**
     * @return true if the field has been filled out, whether mandatory or not
     */
    public boolean isFilledOut();

    /**
     * @param size the field size
     */
    public void setSize(int size);

    /**
     * @return a copy of this field
     */
    public Object clone();
}

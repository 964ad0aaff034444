package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 *  Default implementation of a UserDefinedField.
 *  
 *  @see UserDefinedField
 */
public class DefaultUserDefinedField implements UserDefinedField, Externalizable, Cloneable {
    private static final Logger LOGGER = Logger.getLogger(DefaultUserDefinedField.class.getName());
    private static final String VERSION = "$Id$";

    public static final String LEVEL_DEAL = "Deal";
    public static final String LEVEL_ALLOCATION = "Allocation";
    
    private final static long serialVersionUID = -6134460933752161716L;    
    private String name;
    private FieldType type;
    private boolean mandatory;
    private Object value;
    private Object defaultValue;
    /**
     * Marks the hash as not yet computed; a computed hash equal to this value is just recomputed
     * on every call.
     */
    private static final int UNDEFINED_HASH = Integer.MIN_VALUE;
    /**
     * Volatile so a hash cached by one thread is seen by others; the worst a race does is compute
     * the same value twice.
     */
    private volatile int hash = UNDEFINED_HASH;
    private List possibleList;
    /**
     * Default size used when none is set; REMARKS and SOURCE_ID override it in the static block
     * below.
     */
    private int size = 128;
    private String level;
    
	// Keys of the additional properties held in the values map
	public static final String dpsString = "decimalPlace";
    public static final String maxValueString = "maxValue";
    public static final String minValueString = "minValue";
    public static final String isGroupSeperatorString = "separator";
    public static final String tradingDateString = "validateDateSource";
    
    /**
     * Holds the optional properties keyed by the constants above; the getters below cast the
     * entries, so each key must hold the type its setter stores.
     */
    protected Map values = new HashMap();
    
    static {
        LOGGER.info(VERSION);
    }
    
    public static final DefaultUserDefinedField REMARKS = new DefaultUserDefinedField("Remarks", 
            UserDefinedField.FieldType.TEXT, 
            false, LEVEL_DEAL);
    
    public static final DefaultUserDefinedField SOURCE_ID = new DefaultUserDefinedField("SourceID",
            UserDefinedField.FieldType.TEXT, false, LEVEL_DEAL);

    public static final DefaultUserDefinedField MT304 = new DefaultUserDefinedField("MT304",
            UserDefinedField.FieldType.DROPDOWN, false, LEVEL_DEAL);
    
    static {
        REMARKS.setSize(1000);
        SOURCE_ID.setSize(30);
    }
    
    /**
     *  INTERNAL constructor for readExternal/clone. * DO NOT USE *
     */
    public DefaultUserDefinedField() {
    }

    /**
     * A UserDefinedField without a preset value or possible values.
     * 
     * @param name the name of the UDF field which will be displayed to the user 
     * @param type the type of the field
     * @param mandatory whether this is a mandatory field for the user to fill out
     * @param level the level of the field, being Deal or Allocation
     */
    public DefaultUserDefinedField(String name, FieldType type, boolean mandatory, String level) {
        this(name, type, mandatory, null, null, level);
    }

    /**
     * A UserDefinedField that has no dropdown menu.
     * The values of this field will be initiated to a default value.
     * 
     * @param name the name of the UDF field which will be displayed to the user
     * @param type the type of the field 
     * @param mandatory whether this is a mandatory field for the user to fill out
     * @param value the default value displayed when the UDF field pops up 
     */
    public DefaultUserDefinedField(String name, FieldType type, boolean mandatory, Object value) {
        this(name, type, mandatory, value, null, null);
    }
    
    /**
     * Creates a UserDefinedField with an optional list of possible values.
     *
     * @param name the name of the UDF field which will be displayed to the user
     * @param type the type of the field 
     * @param mandatory whether this is a mandatory field for the user to fill out
     * @param value the default value displayed when the UDF field pops up 
     * @param pList the possible values of this UDF field, this will be displayed in the dropdown menu
     * @param level the level of the field, being Deal or Allocation
     */
    public DefaultUserDefinedField(String name, FieldType type, boolean mandatory, Object value, List pList, String level) {
        // This check reads the field possibleList, which is still null here, not the pList
        // argument, so a default value missing from pList is never rejected by it.
        if (possibleList != null && value != null && !possibleList.contains(value)) {
            throw new IllegalArgumentException("The possible list doesn't contain the default value");
        }
        this.name = name;
        this.type = type;
        this.level = level;
        this.mandatory = mandatory;
        this.value = value;
                
        // Insert an empty value at the start of the possible list if it doesn't already have one.
        if (pList != null && !pList.contains("")) {
            ArrayList l = new ArrayList(pList.size() + 1);
            l.add("");
            l.addAll(pList);
            possibleList = l;
        } else {
            possibleList = pList;
        }
        // This runs after possibleList is set, so a DROPDOWN with no value starts at the first
        // entry, which is "" whenever a list was passed.
        if (null == value) {
            setDefaultValue(type);
        }
        // defaultValue keeps the constructor argument, not the value picked by setDefaultValue, so
        // clear() on a field built without a value sets value back to null.
        this.defaultValue = value;
    }
   
    /**
     * Set the initial default value for this udf.
     * 
     * @param type - the udf type 
     */
    protected void setDefaultValue(FieldType type) {
        if (type.equals(FieldType.CHECKBOX)) {
            value = Boolean.FALSE;
        } else if (type.equals(FieldType.TEXT)) {
            value = "";
        } else if (type.equals(FieldType.DROPDOWN)){
            // A DROPDOWN with a null or empty list keeps a null value.
            if (possibleList != null && possibleList.size() != 0) {
                value = possibleList.get(0);
            }
        }
    }

    /**
     * Get the UDF Field level, being Deal or Allocation
     */
    public String getLevel() {
        return level;
    }
    
    /**
     * Set the level of UDF field, being Deal or Allocation
     */
    public void setLevel(String level) {
        this.level = level;
    }
    
    /**
     * Get the field size of the field, the default is 128.  
     * @return the size of the field
     */
    public int getSize() {
        return size;
    }
    
    /**
     * Set the field size of the field.
     * @param size the size of the field
     */
    @Override
    public void setSize(int size) {
        this.size = size;
    }
    
    /**
     *  Get the name of the user defined field.
     *  @return the name of the user defined field
     *  @see UserDefinedField#getName()
     */
    @Override
    public String getName() {
        return name;
    }
        
    /**
     *  Get the type of user defined field this is.
     *  @return the type of user defined field
     *  @see UserDefinedField.FieldType
     */
    public FieldType getFieldType() {
        return type;
    }
    
    /**
     *  Is this a required field.
     *  @return true if a required field
     *  @see UserDefinedField#isMandatory()
     */
    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    /**
     *  Set the value of this field. If this field is of type UserDefinedField.FieldType.CHECKBOX then the
     *  value should be an instance of Boolean, otherwise the value must be an instance of String
     *  to be valid.
     *  @param val the value of this field.
     *  @see UserDefinedField.FieldType
     *  @see UserDefinedField#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object val) {
        // The cached hash covers the value, so it must be reset on every change.
        hash = UNDEFINED_HASH; // Reset hash if value changed.
        this.value = val;
    }

    /**
     *  Get the value of this field. If this field if of type UserDefinedField.FieldType.CHECKBOX then 
     *  the value will be an instance of Boolean, otherwise it will be an instance of String.
     *  @return the value of this field
     *  @see UserDefinedField.FieldType
     *  @see UserDefinedField#getValue()
     */
    @Override
    public Object getValue() {
        return value;
    }

    /**
     *  Get the possible values that can be set for this field. This is only applicable if the field type
     *  is UserDefinedField.FieldType.DROPDOWN.
     *  @return list of all possible values that can be set for this field, may be null
     *  @see UserDefinedField.FieldType
     */
    public List getPossibleValues() {
        return possibleList;
    }
    
    /**
     * Check if the field has been filled out by the user.
     * Note that this is not the same as the isMandatory() check - this is used to determine
     * whether the field HAS been completed or not, regardless of whether
     * it was a requirement or not.
     * The behaviour of this method depends on the field type. 
     * For CHECKBOX it will always return true, since we cannot tell.
     * For TEXT it will return true if it is not null or blank string.
     * @return true if the field contains a value
     */
    @Override
    public boolean isFilledOut() {
        // Type is compared by identity, which is valid when FieldType values are singletons such
        // as enum constants.
        if (type == FieldType.CHECKBOX) {
            // it is not possible to tell whether a checkbox field has been filled out or not
            return true;
        } else if (type == FieldType.TEXT || type == FieldType.TEXT_FORMATTED || type == FieldType.DATE) {
            // if the text field is non-blank then its been filled out
            return (value != null && ((String)value).trim().length() > 0);
        } else if (type == FieldType.DROPDOWN) {
            // If there is a dropdown and there are possible values to choose from.
            return possibleList == null ||
            // A selection has been made, and the selection is not blank.
             ((possibleList.size() > 1) && (value != null && ((String)value).trim().length() > 0));
        }
        System.err.println("Unknown field type: " + this);
        return false;
    }
    
    /**
     * Set the possible values to be associated with this field
     * NOTE: This method is not exposed via the UserDefinedField interface, it must be called directly
     * on the DefaultUserDefinedField instance.
     */
    protected void setPossibleValues(List possibleValues) {
        // The check runs against the old list, not possibleValues, so the new list is not checked
        // against the current value.
        if (possibleList != null && value != null && !possibleList.contains(value)) {
            throw new IllegalArgumentException("The possible list doesn't contain the default value");
        }
        hash = UNDEFINED_HASH;
        this.possibleList = possibleValues;
    }
    
    /**
     * Reset this UserDefinedField, put the value back to the value given at construction.
     */
    public void clear() {
        // The cached hash is not reset here, though the value may change.
        value = defaultValue;
    }

    /**
     * Check for equality. Fields are equal when name, value, mandatory flag, type and possible
     * values are all equal.
     * @param obj the other object to compare to
     * @return true if they're equal, false if they aren't
     * @see java.lang.Object#equals(java.lang.Object)
     * @see UserDefinedField.FieldType
     */
    @Override
    public boolean equals(Object obj) {
        // If not the same type of object then not equal.
        if (!(obj instanceof DefaultUserDefinedField)) return false;
        if (this == obj) return true; // the same object.
        DefaultUserDefinedField udf = (DefaultUserDefinedField)obj;
        // Every field used by hashCode is compared, null-safely and symmetrically.
        return (this.name == null ? udf.name == null : this.name.equals(udf.name))
                && (this.value == null ? udf.value == null : this.value.equals(udf.value))
                && udf.mandatory == this.mandatory
                && (this.type == null ? udf.type == null : this.type.equals(udf.type))
                && (this.possibleList == null ? udf.possibleList == null : this.possibleList.equals(udf.possibleList));
    }
    
    /**
     *  Get a string representation of this user defined field.
     *  @return the string representation of this user defined filed
     *  @see Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(30);
        sb.append("DefaultUserDefinedField[name=").append(getName());
        sb.append(", mandatory=").append(isMandatory());
        sb.append(", type=").append(getFieldType());
        sb.append(", value=").append(getValue());
        sb.append(", possible values=").append(getPossibleValues());
        sb.append("]");
        return sb.toString();
    }
    
    /**
     *  Get a hash code for this user defined field.
     *  @return the hash code for this udf
     *  @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Computed lazily; the cached value is reset whenever the value or
        // possible values change, so it is recomputed on the next call.
        if (hash == UNDEFINED_HASH) {
            int h = 17; // Some prime number different from the default.

            // A null name, type, value or possibleList contributes 0.
            h = 37 * h + (mandatory ? 0 : 1);
            h = 37 * h + (name == null ? 0 : name.hashCode());
            h = 37 * h + (type == null ? 0 : type.hashCode());
            h = 37 * h + (value == null ? 0 : value.hashCode());
            // The list's own hash goes into the cache, so changing its elements afterwards leaves
            // a stale hash.
            h = 37 * h + (possibleList == null ? 0 : possibleList.hashCode());  // Breaks the rules a teensy bit. Must guarantee that all elements in possible list are immutable.
            hash = h;
        }
        return hash;
    }

    /**
     * Make a clone from this UserDefinedField
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        DefaultUserDefinedField udf = null;
        try {
            // The class implements Cloneable, so super.clone() does not throw here; the values map
            // and possibleList stay shared with the copy.
            udf = (DefaultUserDefinedField)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Shallow copy: all fields are shared with this instance.
        return udf;
    }
    
    /**
     *  Read the external object.
     *  @param in the object input
     *  @throws IOException if unable to read input
     *  @throws ClassNotFoundException if a class could not be found
     *  @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The read order must match writeExternal exactly, field for field; changing one side
        // without the other corrupts every later field.
        values = (Map)in.readObject();
        name = (String)in.readObject();
        type = (FieldType)in.readObject();
        mandatory = in.readBoolean();
        value = in.readObject();                
        defaultValue = in.readObject();                
        // The cached hash is restored as written rather than being recomputed.
        hash = in.readInt();
        possibleList = (List)in.readObject();
        size = in.readInt();
        level = (String)in.readObject();
    }

    /**
     *  Write the external object.
     *  @param out the object output
     *  @throws IOException if unable to write output
     *  @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(name);
        out.writeObject(type);
        out.writeBoolean(mandatory);
        out.writeObject(value);
        out.writeObject(defaultValue);
        out.writeInt(hash);
        out.writeObject(possibleList);
        out.writeInt(size);
        out.writeObject(level);
    }

    /**
     * This method returns the value for dps if present, 
     * if the property was not found it is set to a default of 0.
     * @return the value for dps if the property is present...0 otherwise.
     */
    public int getDps() {
        // See if the decimalPlace property is present
        Integer dpsValue = new Integer(0);
        // A missing key or a null entry both give the default of 0 or false; the getters below
        // follow the same pattern.
        if (values.get(dpsString) != null){
            dpsValue = (Integer)values.get(dpsString);
        }
        return dpsValue.intValue();
    }
    
    /**
     * This method returns the value for maxValue if present,
     * if the property was not found it is set to a default of 0.
     * @return the value for maxValue if present..0 otherwise.
     */
    public double getMaxValue() {
        // See if the maxValue property is present
        Double maxValue = new Double(0);
        if (values.get(maxValueString) != null){
            maxValue = (Double)values.get(maxValueString);
        }
        return maxValue.doubleValue();
    }
    
    /**
     * This method returns the value for minValue if present,
     * if the property was not found it is set to a default of 0.
     * @return the value for minValue if present..0 otherwise.
     */
    public double getMinValue() {
        // See if the minValue property is present
        Double minValue = new Double(0);
        if (values.get(minValueString) != null){
            minValue = (Double)values.get(minValueString);
        }
        return minValue.doubleValue();
    }
    
    /**
     * This method returns the value for isGroupSeperator if present.
     * If the property is not present the default value is set to false.
     * @return the value if the property is present..false otherwise.
     */
    public boolean isGroupSeparator() {
        // See if the groupSeperator property is present
        Boolean isGroupSeperator = new Boolean(false);
        if (values.get(isGroupSeperatorString) != null){
            isGroupSeperator = (Boolean)values.get(isGroupSeperatorString);
        }
        return isGroupSeperator.booleanValue();
    }
    
    /**
     * This method returns the value for isTradingDate if present.
     * If the property is not present the default value is set to false.
     * @return the value if the property is present..false otherwise.
     */
    public boolean isTradingDate() {
        // See if the isTradingDate property is present
        Boolean isTradingDate = new Boolean(false);
        if (values.get(tradingDateString) != null){
            isTradingDate = (Boolean)values.get(tradingDateString);
        }
        return isTradingDate.booleanValue();
    }
    
    public void setDps(int dps) {
        values.put(dpsString,new Integer(dps));
    }

    public void setMaxValue(double maxValue) {
        values.put(maxValueString,new Double(maxValue));
    }

    public void setMinValue(double minValue) {
        values.put(minValueString,new Double(minValue));
    }

    public void isGroupSeparator(boolean groupSeperator) {
        values.put(isGroupSeperatorString,new Boolean(groupSeperator));
    }
    
    public void isTradingDate(boolean tradingDate) {
        values.put(tradingDateString,new Boolean(tradingDate));
    }
    
    /**
     * This method does nothing; the type stays as set at construction.
     */
    public void setFieldType(FieldType type) {
    }
}

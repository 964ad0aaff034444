/*
 * Checks an RFQ order's user-defined fields by walking its legs, each leg's requirements and each
 * requirement's fields, and reports false as soon as one mandatory field is not filled out.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.util.List;

public class UserDefinedFieldHelper
{
    public static boolean validateUDFs(RFQOrder order, int numLegs)
    {
        List legs = order.getRFQLegs();
        // Checks only the first numLegs legs, capped at the list size; with numLegs zero or
        // negative no leg is checked and the result is true.
        int count = Math.min(numLegs, legs.size());

        for (int i = 0; i < count; i++)
        {
            RFQLeg leg = (RFQLeg)legs.get(i);
            List reqs = leg.getRequirements();

            for (int j = 0; j < reqs.size(); j++)
            {
                RFQRequirement req = (RFQRequirement)reqs.get(j);

                UserDefinedField[] userDefinedFields = req.getUserDefinedFields();

                if (userDefinedFields != null)
                {
                    for (int k = 0; k < userDefinedFields.length; k++)
                    {
                        UserDefinedField userDefinedField = userDefinedFields [k];

                        if (userDefinedField.isMandatory() && !userDefinedField.isFilledOut())
                            return false;
                    }
                }
            }
        }

        return true;
    }
}

/*
 * Carries the inputs that OMSOrderStateMachine's init, edit and isEditAllowed consult, namely the
 * workflow type and the checker-role and internal flags. It also carries user, role and approval
 * details that go with the context into each transition call. Both constructors set the workflow
 * type and the checker flag; everything else starts at its default and is changed through setters
 * or the public fields.
 */
package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;

import java.io.Serializable;

public class OMSOrderStateTransitionContext implements Serializable {
    /**
     * Workflow codes read by OMSOrderStateMachine. No constructor checks that the given type is
     * one of them.
     */
    public static final int NO_APPROVAL = 1;
    public static final int BUILD_EXECUTE = 2;
    public static final int BUILD_APPROVE_EXECUTE = 3;

    private int workflowType = NO_APPROVAL;
    /**
     * Serializing a context also serializes this object, so it must itself be serializable when it
     * is not null.
     */
    public UserRoles userRoles = null;
    public boolean requireCheckerRole = false;
    /**
     * Defaults to false, so the UNAPPROVED route in init and edit needs setInternal(true) as well
     * as requireCheckerRole.
     */
    public boolean internal = false;
    public boolean blockOMSAPIOnReady = false;
    public boolean makerCheckerAppr = false;
    public String orderLastModifier = null;
    public String user = null;

    /**
     * Leaves user at null and makerCheckerAppr at false.
     */
    public OMSOrderStateTransitionContext(UserRoles userRoles, int workflowType, boolean requireCheckerRole) {
        this.workflowType = workflowType;
        this.userRoles = userRoles;
        this.requireCheckerRole = requireCheckerRole;
    }

    public OMSOrderStateTransitionContext(String user, UserRoles userRoles, int workflowType, boolean requireCheckerRole, boolean makerCheckerAppr) {
        this.workflowType = workflowType;
        this.userRoles = userRoles;
        this.requireCheckerRole = requireCheckerRole;
        this.user = user;
        this.makerCheckerAppr = makerCheckerAppr;
    }

    public int getWorkflowType() {
        return workflowType;
    }

    public boolean isRequireCheckerRole() {
        return requireCheckerRole;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public UserRoles getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(UserRoles userRoles) {
        this.userRoles = userRoles;
    }

    public boolean isBlockOMSAPIOnReady() {
        return blockOMSAPIOnReady;
    }

    public void setBlockOMSAPIOnReady(boolean blockOMSAPIOnReady) {
        this.blockOMSAPIOnReady = blockOMSAPIOnReady;
    }

    public boolean isMakerCheckerAppr() {
        return makerCheckerAppr;
    }

    public void setMakerCheckerAppr(boolean makerCheckerAppr) {
        this.makerCheckerAppr = makerCheckerAppr;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getOrderLastModifier() {
        return orderLastModifier;
    }

    public void setOrderLastModifier(String orderLastModifier) {
        this.orderLastModifier = orderLastModifier;
    }
}

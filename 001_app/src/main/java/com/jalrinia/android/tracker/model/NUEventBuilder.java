/*
 * Builds an NUEvent from a required action name and up to ten positional string parameters set
 * through chained with-methods. build() URL-encodes the name and always passes a ten-entry list in
 * slot order, with null for unset slots. build(List) keeps the name as given, ignores the
 * with-methods and passes the caller's list, which NUEvent then checks against its ten-entry
 * limit.
 */
package com.jalrinia.android.tracker.model;

import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class NUEventBuilder {

    /**
     * The name is not checked at construction. Only the build methods reject an empty name, and
     * they do so before anything else.
     */
    private String actionName;

    /**
     * Each field is one fixed slot, index 0 to 9 in build(). Calling a with-method again
     * overwrites that slot, and unset slots stay null.
     */
    private String firstParameter;
    private String secondParameter;
    private String thirdParameter;
    private String fourthParameter;
    private String fifthParameter;
    private String sixthParameter;
    private String seventhParameter;
    private String eightParameter;
    private String ninthParameter;
    private String tenthParameter;

    public NUEventBuilder(String actionName) {
        this.actionName = actionName;
    }

    public NUEventBuilder withFirstParameter(String firstParameter) {
        this.firstParameter = firstParameter;
        return this;
    }

    public NUEventBuilder withSecondParameter(String secondParameter) {
        this.secondParameter = secondParameter;
        return this;
    }

    public NUEventBuilder withThirdParameter(String thirdParameter) {
        this.thirdParameter = thirdParameter;
        return this;
    }

    public NUEventBuilder withFourthParameter(String fourthParameter) {
        this.fourthParameter = fourthParameter;
        return this;
    }

    public NUEventBuilder withFifthParameter(String fifthParameter) {
        this.fifthParameter = fifthParameter;
        return this;
    }

    public NUEventBuilder withSixthParameter(String sixthParameter) {
        this.sixthParameter = sixthParameter;
        return this;
    }

    public NUEventBuilder withSeventhParameter(String seventhParameter) {
        this.seventhParameter = seventhParameter;
        return this;
    }

    public NUEventBuilder withEightParameter(String eightParameter) {
        this.eightParameter = eightParameter;
        return this;
    }

    public NUEventBuilder withNinthParameter(String ninthParameter) {
        this.ninthParameter = ninthParameter;
        return this;
    }

    public NUEventBuilder withTenthParameter(String tenthParameter) {
        this.tenthParameter = tenthParameter;
        return this;
    }


    /**
     * Unlike build(), this keeps the action name unencoded and ignores all parameters set through
     * the with-methods.
     */
    public NUEvent build(List<String> parameters) {
        if (StringUtil.isEmpty(actionName)) {
            throw new NUUncheckedException("NUEvent Name must be defined!");
        }
        return new NUEvent(actionName, parameters);
    }

    public NUEvent build() {
        if (StringUtil.isEmpty(actionName)) {
            throw new NUUncheckedException("NUEvent Name must be defined!");
        }
        // A fixed array keeps each parameter in its position. For example, setting only the first
        // and third slots to "a" and "c" yields [a, null, c, null, null, null, null, null, null,
        // null]. Arrays.asList returns a fixed-size list backed by this array, so adding or
        // removing items throws.
        String[] params = new String[10];
        params[0] = firstParameter;
        params[1] = secondParameter;
        params[2] = thirdParameter;
        params[3] = fourthParameter;
        params[4] = fifthParameter;
        params[5] = sixthParameter;
        params[6] = seventhParameter;
        params[7] = eightParameter;
        params[8] = ninthParameter;
        params[9] = tenthParameter;
        return new NUEvent(StringUtil.toURLEncodedString(actionName), Arrays.asList(params));
    }

}

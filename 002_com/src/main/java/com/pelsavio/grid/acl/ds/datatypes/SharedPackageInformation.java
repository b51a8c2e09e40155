package com.pelsavio.grid.acl.ds.datatypes;

import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;

/**
 * Package information as the repositories hand it out, with the number of contained files. It
 * travels as a plain {@link PackageInformation}.
 */
public class SharedPackageInformation extends PackageInformation {
    private static final long serialVersionUID = -8458213245245468123L;

    public SharedPackageInformation(String name, String displayName, String familyName, String vendorName,
                                    String[] tags, FileInformation packageFileInformation, Integer containedFilesCount) {
        super(name, displayName, familyName, vendorName, tags, packageFileInformation);
        this.containedFilesCount = containedFilesCount;
    }
}

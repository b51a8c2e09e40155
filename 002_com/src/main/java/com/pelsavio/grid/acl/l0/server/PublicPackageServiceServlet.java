/*
 * Serves package, vendor and package-family queries as a web service by passing each call to a
 * repository taken from one of three selectors. refreshSelectors sets those selectors and must run
 * before any query, because every method reads a selector at call time and does not keep a
 * repository between calls. Single-item methods wrap their argument in a one-element collection
 * and return the first element of the answer. Batch display-name lookups fall back to the
 * requested name when nothing is found. Tag checks either replace null answers with false or
 * convert them to IsTrueResult values. Annotations name the roles each method requires.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.ds.DSUtil;
import com.pelsavio.grid.acl.ds.PackageFamilyRepository;
import com.pelsavio.grid.acl.ds.PackageProvider;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.ds.TagQueryExpression;
import com.pelsavio.grid.acl.ds.TagQueryExpressionBuilder;
import com.pelsavio.grid.acl.ds.VendorRepository;
import com.pelsavio.grid.acl.ds.datatypes.SharedPackageInformation;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PublicPackageService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.NamedFileIdentifierListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;
import com.pelsavio.grid.acl.l0.datatypes.PackageFamily;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;
import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

/**
 * Provides the implementation for retrieving packages-related information.
 */
@WebService(
        serviceName = "PublicPackageService",
        targetNamespace = "http://grid.pelsavio.com/services/level-0",
        endpointInterface = "com.pelsavio.grid.acl.l0.PublicPackageService")
@WebServlet(value = {"/ws/level-0/packages"})
@Service(value = "level0_PublicPackageServiceImplementation")
@PublicRequestContext
public class PublicPackageServiceServlet
        implements PublicPackageService, SelectorAware
{
    // The selectors are null until refreshSelectors runs. After that, methods read them on every
    // call, so replacing a selector affects the next request without any other step.
    protected RepositorySelector<VendorRepository> vendorSelector;
    protected RepositorySelector<PackageFamilyRepository> packageFamilySelector;
    protected RepositorySelector<PackageProvider> packageSelector;
    
    // Replaces all three selectors from the given repository. Because no method caches a
    // repository, the new selectors take effect on the next query.
    @Override
    public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
        packageSelector = selectorsRepository.getSelector(PackageProvider.class);
        vendorSelector = selectorsRepository.getSelector(VendorRepository.class);
        packageFamilySelector = selectorsRepository.getSelector(PackageFamilyRepository.class);
    }

    @RequiredRoles("run.package.queries")
    @Override public NameListPage getVendorNames(final int pageNumber)
            throws AuthenticationException {
        
        // The page number goes to the repository unchanged, and the repository builds the page.
        return vendorSelector.getRepository().listNames(pageNumber);
    }

    @RequiredRoles("run.package.queries")
    @Override public Collection<String> getVendorDisplayNames(final BatchCollection<String> vendorNames)
            throws AuthenticationException {
        
        // The result follows the iteration order of vendorNames, one entry per name. For example,
        // if ["v1","v2"] is requested and only v1 exists, the result is [display name of v1,
        // "v2"]. Names that repeat are looked up again and appear again.
        final Collection<String> result = new ArrayList<String>(vendorNames.size());
        // The repository is fetched once before the loop, so every name in the batch is resolved
        // against the same repository even if the selector is refreshed during the call.
        final VendorRepository repository = vendorSelector.getRepository();
        for (String name : vendorNames) {
            final Vendor v = repository.getByName(name);
            if (v == null) {
                result.add(name);
            } else {
                result.add(v.getDisplayName());
            }
        }
        return result;
    }

    @RequiredRoles("run.package.queries")
    @Override public Collection<String> getPackageFamilyDisplayNames(final BatchCollection<String> packageFamilyNames)
            throws AuthenticationException {
        
        // Works the same way as the vendor lookup: order is kept, and a name with no package
        // family is returned as it was given.
        final Collection<String> result = new ArrayList<String>(packageFamilyNames.size());
        final PackageFamilyRepository repository = packageFamilySelector.getRepository();
        for (String name : packageFamilyNames) {
            final PackageFamily pf = repository.getByName(name);
            if (pf == null) {
                result.add(name);
            } else {
                result.add(pf.getDisplayName());
            }
        }
        return result;
    }

    @RequiredRoles("run.package.queries")
    @Override public Collection<String> getPackageDisplayNames(final BatchCollection<String> packageNames)
            throws AuthenticationException {
        
        final Collection<String> result = new ArrayList<String>(packageNames.size());
        // All names go to the repository in a single call. The loop then pairs each answer with
        // the requested name at the same position. This relies on the repository returning answers
        // in request order and no more answers than names; otherwise fallbackIterator.next()
        // throws NoSuchElementException.
        final Collection<SharedPackageInformation> infos = packageSelector.getRepository().getPackageInformationListByName(packageNames);
        final Iterator<String> fallbackIterator = packageNames.iterator();
        for (SharedPackageInformation information : infos) {
            final String fallbackName = fallbackIterator.next();
            if (information == null) {
                result.add(fallbackName);
            } else {
                // The cast through Object compiles whatever the static relation between the two
                // types is. It succeeds at runtime only when the repository actually returns
                // PackageInformation instances.
                result.add(((PackageInformation) (Object) information).getDisplayName());
            }
        }
        return result;
    }

    @RequiredRoles("run.package.queries")
    @Override public NameListPage getPackageFamilyNames(final int pageNumber)
            throws AuthenticationException {
        
        // The repository pages the list; this method only forwards the page number.
        return packageFamilySelector.getRepository().listNames(pageNumber);
    }

    @RequiredRoles("run.package.queries")
    @Override public NameListPage getPackageFamilyNamesForVendor(final String vendorName, final int pageNumber)
            throws AuthenticationException {
        
        // Filters families by vendor name inside the repository, with the same paging as the
        // unfiltered list.
        return packageFamilySelector.getRepository().listNamesByVendor(vendorName, pageNumber);
    }

    @RequiredRoles("run.package.queries")
    @Override public NameListPage getPackageNamesInFamily(final String packageFamilyName, final int pageNumber)
            throws AuthenticationException {
        
        // Pages the package names of a single family. Paging is decided by the repository.
        return packageSelector.getRepository().getPackageNamesInFamily(packageFamilyName, pageNumber);
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public Boolean isPackageTaggedWithById(FileIdentifier file, String[] tags)
            throws AuthenticationException {
        
        // Asks the repository with a one-element set and returns its only answer as given. A null
        // answer therefore reaches the caller here, while the batch method below replaces it with
        // false.
        return packageSelector.getRepository()
                .isPackagesTaggedWithById(Collections.singleton(file), tags).iterator().next();
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public Collection<Boolean> isPackagesTaggedWithById(BatchCollection<FileIdentifier> files, String[] tags)
            throws AuthenticationException {
        
        // Null answers become Boolean.FALSE, so callers of the batch form get a definite true or
        // false for each file.
        return DSUtil.replaceNulls(packageSelector.getRepository().isPackagesTaggedWithById(files, tags), Boolean.FALSE);
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public IsTrueResult isPackageTaggedWithAllById(FileIdentifier file, String[] tags)
            throws AuthenticationException {
        
        // Goes through the batch method with a one-element BatchCollection, so the single and
        // batch forms give the same conversion.
        return isPackagesTaggedWithAllById(BatchCollection.of(file), tags).iterator().next();
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public Collection<IsTrueResult> isPackagesTaggedWithAllById(BatchCollection<FileIdentifier> files, String[] tags)
            throws AuthenticationException {
        
        // Uses the same repository query as isPackagesTaggedWithById. Only the conversion differs:
        // answers go through IsTrueResult.fromBooleans instead of having nulls replaced with
        // false.
        return IsTrueResult.fromBooleans(packageSelector.getRepository().isPackagesTaggedWithById(files, tags));
    }

    @RequiredRoles("run.package.queries")
    @Override
    public Boolean isPackageTaggedWithByName(String packageName, String[] tags)
            throws AuthenticationException {
        
        // This is the by-name counterpart of the by-id single check. A null answer from the
        // repository is returned without substitution.
        return packageSelector.getRepository()
                .isPackagesTaggedWithByName(Collections.singleton(packageName), tags).iterator().next();
    }

    @RequiredRoles("run.package.queries")
    @Override
    public Collection<Boolean> isPackagesTaggedWithByName(BatchCollection<String> packageNames, String[] tags)
            throws AuthenticationException {
        
        // As with identifiers, nulls in the repository's answer become Boolean.FALSE.
        return DSUtil.replaceNulls(packageSelector.getRepository().isPackagesTaggedWithByName(packageNames, tags), Boolean.FALSE);
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public IsTrueResult isPackageTaggedWithAllByName(String packageName, String[] tags)
            throws AuthenticationException {
        
        // Wraps the name in a one-element batch and returns the first IsTrueResult.
        return isPackagesTaggedWithAllByName(BatchCollection.of(packageName), tags).iterator().next();
    }
    
    @RequiredRoles("run.package.queries")
    @Override
    public Collection<IsTrueResult> isPackagesTaggedWithAllByName(BatchCollection<String> packageNames, String[] tags)
            throws AuthenticationException {
        
        // Uses the same repository call as isPackagesTaggedWithByName, with the answers converted
        // through IsTrueResult.fromBooleans.
        return IsTrueResult.fromBooleans(packageSelector.getRepository().isPackagesTaggedWithByName(packageNames, tags));
    }

    @PublicRequestContext("tag-matching-query")
    @RequiredRoles(value = {"run.package.queries", "run.tag.matching.queries"})
    @Override
    public NameListPage getPackageNamesTaggedWith(String[] tags, int pageNumber)
            throws AuthenticationException {
        // A null tag array returns null right away, before the repository is asked.
        if (tags == null) {
            return null;
        }
        // Each tag string becomes its own expression. The list is then combined into one
        // expression, and that one expression is passed to the repository.
        final List<TagQueryExpression> expressions = new ArrayList<TagQueryExpression>(tags.length);
        for (String tag : tags) {
            expressions.add(TagQueryExpression.create(tag));
        }
        // The range is null here, the same value getMatchingPackageNames passes through
        // getMatchingPackageNamesInRange.
        return packageSelector.getRepository()
                .getMatchingPackageNames(TagQueryExpression.create(expressions), null, pageNumber);
    }

    @PublicRequestContext("tag-matching-query")
    @RequiredRoles(value = {"run.package.queries", "run.tag.matching.queries"})
    @Override
    public NameListPage getMatchingPackageNames(String tagExpression, String tagExpressionVersion, int pageNumber)
            throws AuthenticationException {
        
        // Delegates with a null range, so both matching methods reach the repository by one path.
        return getMatchingPackageNamesInRange(tagExpression, tagExpressionVersion, null, pageNumber);
    }

    @PublicRequestContext("tag-matching-query")
    @RequiredRoles(value = {"run.package.queries", "run.tag.matching.queries"})
    @Override
    public NameListPage getMatchingPackageNamesInRange(String tagExpression, String tagExpressionVersion, Range range, int pageNumber)
            throws AuthenticationException {
        
        // The version string chooses the builder, and that builder parses the expression text.
        // Exceptions from choosing the builder or from parsing are not caught here, so they reach
        // the caller.
        final TagQueryExpressionBuilder builder = TagQueryExpressionBuilder.getBuilder(tagExpressionVersion);
        final TagQueryExpression expression = builder.parse(tagExpression);
        return packageSelector.getRepository()
                .getMatchingPackageNames(expression, range, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NameListPage getReferencingPackageNamesById(final FileIdentifier file, final int pageNumber)
            throws AuthenticationException {
        
        // This and the following reference and containment queries also need the complex-query
        // role. Each forwards its arguments and page number unchanged.
        return packageSelector.getRepository().getReferencingPackageNamesById(file, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NameListPage getReferencingPackageNames(final String packageName, final int pageNumber)
            throws AuthenticationException {
        
        return packageSelector.getRepository().getReferencingPackageNames(packageName, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NamedFileIdentifierListPage getFilesContainedInPackageById(final FileIdentifier packageFile,
                                                                                 final int pageNumber)
            throws AuthenticationException {
        
        // Unlike the package-name pages, this result pairs names with file identifiers.
        return packageSelector.getRepository().getFilesContainedInPackageById(packageFile, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NamedFileIdentifierListPage getFilesContainedInPackageByName(final String packageName, final int pageNumber)
            throws AuthenticationException {
        
        return packageSelector.getRepository().getFilesContainedInPackageByName(packageName, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NameListPage getPackagesContainedInPackageById(final FileIdentifier packageFile,
                                                                     final int pageNumber)
            throws AuthenticationException {
        
        return packageSelector.getRepository().getPackagesContainedInPackageById(packageFile, pageNumber);
    }

    @RequiredRoles(value = {"run.package.queries", "run.complex.queries"})
    @Override public NameListPage getPackagesContainedInPackageByName(final String packageName, final int pageNumber)
            throws AuthenticationException {
        
        return packageSelector.getRepository().getPackagesContainedInPackageByName(packageName, pageNumber);
    }

    @RequiredRoles("run.package.queries")
    @Override
    public PackageInformation getPackageInformationById(FileIdentifier file)
            throws AuthenticationException {
        
        // Takes the first element of the batch answer, so a one-element request yields that
        // element directly.
        return getPackageInformationListById(BatchCollection.of(file)).iterator().next();
    }

    @RequiredRoles("run.package.queries")
    @Override
    public Collection<PackageInformation> getPackageInformationListById(BatchCollection<FileIdentifier> files)
            throws AuthenticationException {
        
        // DSUtil.cast turns the repository's SharedPackageInformation collection into the
        // PackageInformation type that the service returns.
        return DSUtil.cast(packageSelector.getRepository().getPackageInformationListById(files), PackageInformation.class);
    }

    @RequiredRoles("run.package.queries")
    @Override
    public PackageInformation getPackageInformationByName(String packageName)
            throws AuthenticationException {
        
        return getPackageInformationListByName(BatchCollection.of(packageName)).iterator().next();
    }
    
    @RequiredRoles("run.package.queries")
    @Override public Collection<PackageInformation> getPackageInformationListByName(BatchCollection<String> packageNames)
            throws AuthenticationException {
        
        // Same conversion as the by-id form, keyed by package name.
        return DSUtil.cast(packageSelector.getRepository().getPackageInformationListByName(packageNames), PackageInformation.class);
    }
    
    @RequiredRoles("run.package.queries")
    @Override public Collection<FileIdentifier> getPackageFileIdentifiersByName(BatchCollection<String> packageNames)
            throws AuthenticationException {
        
        // No cast is needed because the repository already returns FileIdentifier values.
        return packageSelector.getRepository().getPackageFileIdentifiersByName(packageNames);
    }

    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override public Vendor getVendor(final String name)
            throws AuthenticationException {
        
        // getByName can return null, as the display-name loop above checks. The null is passed on
        // here rather than replaced with the name.
        return vendorSelector.getRepository().getByName(name);
    }

    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override public PackageFamily getPackageFamily(final String basename)
            throws AuthenticationException {
        
        // Like getVendor, an unknown name gives whatever the repository returns, including null.
        return packageFamilySelector.getRepository().getByName(basename);
    }

    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override
    public PackageDetails getPackageDetailsById(FileIdentifier file)
            throws AuthenticationException {
        
        // Unwraps the first element of a one-element batch request.
        return getPackageDetailsListById(BatchCollection.of(file)).iterator().next();
    }

    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override
    public Collection<PackageDetails> getPackageDetailsListById(BatchCollection<FileIdentifier> files)
            throws AuthenticationException {
        
        // DSUtil.cast converts the repository's details to PackageDetails. Both detail methods
        // need the access.details role in addition to the query role.
        return DSUtil.cast(packageSelector.getRepository().getPackageDetailsListById(files), PackageDetails.class);
    }

    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override
    public PackageDetails getPackageDetailsByName(String packageName)
            throws AuthenticationException {
        
        return getPackageDetailsListByName(BatchCollection.of(packageName)).iterator().next();
    }
    
    @RequiredRoles(value = {"run.package.queries", "access.details"})
    @Override public Collection<PackageDetails> getPackageDetailsListByName(BatchCollection<String> packageNames)
            throws AuthenticationException {
        
        // This is the name-keyed counterpart of the by-id details lookup, with the same cast.
        return DSUtil.cast(packageSelector.getRepository().getPackageDetailsListByName(packageNames), PackageDetails.class);
    }
}

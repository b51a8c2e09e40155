/*
 * Exposes category queries as a web service whose methods each forward to a repository taken from
 * one of four selectors, which refreshSelectors sets and which must be set before any query runs.
 * Locale strings are turned into Locale objects by toLocale before view and category lookups.
 * Referenced-file and referenced-package queries load a category, parse its tag query expression
 * with its version and pass it to the file or package provider. Reverse lookups first gather
 * tagged file or package information, then test it against the split expressions of every declared
 * category in findReferencingCategories.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.commons.LocaleXmlAdapter;
import com.pelsavio.grid.acl.ds.CategoryRepository;
import com.pelsavio.grid.acl.ds.CategoryViewRepository;
import com.pelsavio.grid.acl.ds.FileProvider;
import com.pelsavio.grid.acl.ds.PackageProvider;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.ds.TagQueryExpression;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PublicCategoryService;
import com.pelsavio.grid.acl.l0.datatypes.Category;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.NameList;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;
import com.pelsavio.grid.acl.l0.datatypes.Tagged;

import internal.net.sf.tinyjee.util.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

@PublicRequestContext
@WebServlet("/ws/level-0/categories")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0",serviceName = "PublicCategoryService",endpointInterface = "com.pelsavio.grid.acl.l0.PublicCategoryService")
@Service("level0_PublicCategoryServiceImplementation")
public class PublicCategoryServiceServlet implements PublicCategoryService,SelectorAware{
	@Override @RequiredRoles("run.categorization.queries") public List<String> getCategoryViewNames(String locale, String targetIdentifier) throws AuthenticationException {
		return categoryViewRepositorySelector.getRepository().getCategoryViewNames(toLocale(locale),targetIdentifier);
	}
	@Override @RequiredRoles("run.categorization.queries") public CategoryView getCategoryView(String locale, String viewName) throws AuthenticationException {
		return categoryViewRepositorySelector.getRepository().getCategoryView(toLocale(locale),viewName);
	}
	/**
	 * Calls getCategoryView once per name, so results keep the input order and the locale is
	 * converted again for each name; an empty batch returns an empty list without ever checking
	 * the locale.
	 */
	@Override @RequiredRoles("run.categorization.queries") public List<CategoryView> getCategoryViews(String locale, BatchCollection<String> viewNames) throws AuthenticationException {
		ArrayList<CategoryView> result=new ArrayList<CategoryView>(viewNames.size());
		for (String viewName : viewNames) {
			result.add(getCategoryView(locale, viewName));
		}
		return result;
	}
	@Override @RequiredRoles("run.categorization.queries") public Category getPlainCategory(String locale, String categoryName) throws AuthenticationException {
		return categoryRepositorySelector.getRepository().getPlainCategory(toLocale(locale),categoryName);
	}
	@Override @RequiredRoles("run.categorization.queries") public List<Category> getPlainCategories(String locale) throws AuthenticationException {
		return categoryRepositorySelector.getRepository().getPlainCategories(toLocale(locale));
	}
	/**
	 * Passes a null locale straight to the repository instead of going through toLocale, so no
	 * locale string is needed; findReferencingCategories builds its match table from this list.
	 */
	@Override @RequiredRoles("run.categorization.queries") public List<Category> getDeclaredCategories() throws AuthenticationException {
		return categoryRepositorySelector.getRepository().getPlainCategories(null);
	}
	/**
	 * Delegates with a null range, which is passed through unchanged to the file provider.
	 */
	@Override @RequiredRoles({"run.categorization.queries","run.tag.matching.queries"}) @PublicRequestContext("tag-matching-query") public FileIdentiferListPage getReferencedFiles(String categoryName, int pageNumber) throws AuthenticationException {
		return getReferencedFilesInRange(categoryName, null, pageNumber);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.tag.matching.queries"}) @PublicRequestContext("tag-matching-query") public FileIdentiferListPage getReferencedFilesInRange(String categoryName, Range range, int pageNumber) throws AuthenticationException {
		// The category is looked up with a null locale, as in getDeclaredCategories, so it does
		// not depend on a caller's language.
		Category category=categoryRepositorySelector.getRepository().getPlainCategory(null,categoryName);
		String expression=category==null?null:category.getTagQueryExpression();
		// An unknown category or one without an expression yields null rather than an empty page.
		if (expression==null||expression.isEmpty()) return null;
		// The stored version string selects how the expression text is parsed.
		TagQueryExpression queryExpression=TagQueryExpression.parse(category.getTagQueryExpression(),category.getTagQueryExpressionVersion());
		return fileProviderSelector.getRepository().getMatchingFiles(queryExpression,range,pageNumber);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.tag.matching.queries","run.package.queries"}) @PublicRequestContext("tag-matching-query") public NameListPage getReferencedPackageNames(String categoryName, int pageNumber) throws AuthenticationException {
		return getReferencedPackageNamesInRange(categoryName, null, pageNumber);
	}
	/**
	 * Same lookup and null cases as getReferencedFilesInRange, but the parsed expression goes to
	 * the package provider and a third role is required.
	 */
	@Override @RequiredRoles({"run.categorization.queries","run.tag.matching.queries","run.package.queries"}) @PublicRequestContext("tag-matching-query") public NameListPage getReferencedPackageNamesInRange(String categoryName, Range range, int pageNumber) throws AuthenticationException {
		Category category=categoryRepositorySelector.getRepository().getPlainCategory(null,categoryName);
		String expression=category==null?null:category.getTagQueryExpression();
		if (expression==null||expression.isEmpty()) return null;
		return packageProviderSelector.getRepository().getMatchingPackageNames(TagQueryExpression.parse(expression, category.getTagQueryExpressionVersion()), range, pageNumber);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public NameList getReferencingCategoryNamesOnFile(FileIdentifier fileIdentifier) throws AuthenticationException {
		// Wraps the identifier in a one-element batch and takes entry 0; findReferencingCategories
		// adds one NameList per element it receives, so this holds when the provider returns one
		// information entry for the identifier.
		return getReferencingCategoryNamesOnFiles(BatchCollection.of(fileIdentifier)).get(0);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public List<NameList> getReferencingCategoryNamesOnFiles(BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException {
		return findReferencingCategories(fileProviderSelector.getRepository().getFileInformationList(fileIdentifiers));
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public NameList getReferencingCategoryNamesOnPackageById(FileIdentifier fileIdentifier) throws AuthenticationException {
		return getReferencingCategoryNamesOnPackagesById(BatchCollection.of(fileIdentifier)).get(0);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public List<NameList> getReferencingCategoryNamesOnPackagesById(BatchCollection<FileIdentifier> fileIdentifiers) throws AuthenticationException {
		return findReferencingCategories(packageProviderSelector.getRepository().getPackageInformationListById(fileIdentifiers));
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public NameList getReferencingCategoryNamesOnPackageByName(String packageName) throws AuthenticationException {
		return getReferencingCategoryNamesOnPackagesByName(BatchCollection.of(packageName)).get(0);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public List<NameList> getReferencingCategoryNamesOnPackagesByName(BatchCollection<String> packageNames) throws AuthenticationException {
		return findReferencingCategories(packageProviderSelector.getRepository().getPackageInformationListByName(packageNames));
	}

	/**
	 * Caller-supplied information is matched directly, with no provider lookup.
	 */
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public List<NameList> getReferencingCategoryNamesOnFileInformationList(BatchCollection<FileInformation> informationList) throws AuthenticationException {
		return findReferencingCategories(informationList);
	}
	@Override @RequiredRoles({"run.categorization.queries","run.complex.queries"}) public List<NameList> getReferencingCategoryNamesOnPackageInformationList(BatchCollection<PackageInformation> informationList) throws AuthenticationException {
		return findReferencingCategories(informationList);
	}
	// Returns, per tagged element, the names of all declared categories whose expression matches it
	List<NameList> findReferencingCategories(Collection<? extends Tagged> taggedElements) throws AuthenticationException {
		List<Category> categoryList=getDeclaredCategories();
		// LinkedHashMap keeps the declared category order, so matching names come out in that
		// order; a repeated category name replaces the earlier entry's expressions.
		Map<String,List<TagQueryExpression>> categoryNames=new LinkedHashMap<String,List<TagQueryExpression>>(categoryList.size());
		for (Category category : categoryList) {
			String version=category.getTagQueryExpressionVersion();
			// Each category's expression is split into parts, any one of which is enough for a
			// match below.
			categoryNames.put(category.getName(),TagQueryExpression.parseAndSplit(category.getTagQueryExpression(),version));
		}
		List<NameList> result=new ArrayList<NameList>(taggedElements.size());
		for (Tagged taggedElement : taggedElements) {
			List<String> matchingNames=new ArrayList<String>(5);
			// The list is added before the null check, so a null element still gets an empty
			// NameList and result positions line up with the input.
			result.add(new NameList(matchingNames));
			if (taggedElement==null) continue;
			for (Map.Entry<String,List<TagQueryExpression>> entry : categoryNames.entrySet()) {
				for (TagQueryExpression expression : entry.getValue()) {
					if (expression.matches(taggedElement)){
						matchingNames.add(entry.getKey());
						// Stops at the first matching part, so a category is listed once per
						// element: with parts [A, B] both matching, its name is added only once.
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * One adapter instance is shared by every call to toLocale.
	 */
	final LocaleXmlAdapter adapter=new LocaleXmlAdapter();
	Locale toLocale(String locale){
		// A null or empty locale is rejected here, before unmarshal is tried.
		Assert.assertNotEmpty("locale", locale);
		try {
			return adapter.unmarshal(locale);
		} catch (Exception e) {
			// Any exception from unmarshal is rethrown unchecked, since the service methods only
			// declare AuthenticationException.
			throw new RuntimeException(e);
		}
	}
	/**
	 * These stay null until refreshSelectors runs; methods call getRepository on each request, so
	 * they always use the selector's current repository.
	 */
	RepositorySelector<CategoryRepository> categoryRepositorySelector;
	RepositorySelector<CategoryViewRepository> categoryViewRepositorySelector;
	RepositorySelector<FileProvider> fileProviderSelector;
	RepositorySelector<PackageProvider> packageProviderSelector;
	/**
	 * Replaces all four selectors together from the given repository.
	 */
	@Override public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
		categoryRepositorySelector=selectorsRepository.getSelector(CategoryRepository.class);
		categoryViewRepositorySelector=selectorsRepository.getSelector(CategoryViewRepository.class);
		fileProviderSelector=selectorsRepository.getSelector(FileProvider.class);
		packageProviderSelector=selectorsRepository.getSelector(PackageProvider.class);
	}
}

package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.Category;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.NameList;
import com.pelsavio.grid.acl.l0.datatypes.NameListPage;
import com.pelsavio.grid.acl.l0.datatypes.PackageInformation;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.ws.ResponseWrapper;

/**
 * Interface for public category lookups.
 *
 * The call constraints are defined by the L0 level.
 *
 */
@PublicRequestContext
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@WebServlet("/ws/level-0/categories")
public interface PublicCategoryService extends Service {
  /**
   * Get all category view names per locale and targetIdentifier.
   *
   * @param locale              The locale of the category view that should be queried
   * @param targetIdentifier    The target identifier of the category view that should be queried
   *
   * @return a collection containing view names or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "viewName")
  List<String> getCategoryViewNames(@WebParam(name = "locale") final String locale,
                                    @WebParam(name = "targetIdentifier") final String targetIdentifier)
    throws AuthenticationException;

  /**
   * Get a category view.
   *
   * @param locale         The locale of the category view that should be queried.
   * @param viewName       The name the the category view that should be queried.
   *
   * @return the corresponding category view or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "view")
  CategoryView getCategoryView(@WebParam(name = "locale") final String locale,
                               @WebParam(name = "viewName") final String viewName) throws AuthenticationException;

  /**
   * Get a collection of category views.
   *
   * @param locale             The locale of the category view that should be queried.
   * @param viewName           A set containing the names of category views that should be queried.
   *
   * @return a set containing the corresponding category views or null in case of invalid parameters.
   */
  @WebMethod
  @ResponseWrapper(className="com.pelsavio.grid.acl.l0.wrappers.GetCategoryViewsResponse")
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "view")
  List<CategoryView> getCategoryViews(@WebParam(name = "locale") final String locale,
                                      @WebParam(name = "viewName") final BatchCollection<String> viewName)
    throws AuthenticationException;

  /**
   * Get a specific category.
   *
   * @param locale         Locale the locale of the desired category.
   * @param categoryName  Name of the categories to be queried.
   *
   * @return a category object or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "category")
  Category getPlainCategory(@WebParam(name = "locale") final String locale,
                            @WebParam(name = "categoryName") final String categoryName) throws AuthenticationException;

  /**
   * Get all existing categories.
   *
   * @param locale         Locale the locale of the desired category.
   *
   * @return a set of categories that can be used with files, packages and viewaccess of the user or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "category")
  List<Category> getPlainCategories(@WebParam(name = "locale") final String locale) throws AuthenticationException;

  /**
   * Get all existing categories.
   *
   * @return a set of categories that have been defined in category views and can be re-tagged or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries"})
  @WebResult(name = "category")
  List<Category> getDeclaredCategories() throws AuthenticationException;

  /**
   * Get a set of file identifiers that have been assigned to a specific category based on a category name or NULL for unassigned.
   *
   * @param categoryName  Name of the category that has been assigned to the returned files.
   * @param pageNumber    Number of the page that should be retrieved.
   *
   * @return a set of file identifiers that have been tagged with the given category name.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.tag.matching.queries"})
  @WebResult(name = "fileId")
  FileIdentiferListPage getReferencedFiles(@WebParam(name = "categoryName") final String categoryName,
                                           @WebParam(name = "pageNumber") final int pageNumber)
    throws AuthenticationException;

  /**
   * Get a set of file identifiers that have been assigned to a specific category based on a category name or NULL for unassigned.
   *
   * @param categoryName  Name of the category that has been assigned to the returned files.
   * @param range         The time range in which retrieved files must have been added for the first time.
   * @param pageNumber    Number of the page that should be retrieved.
   *
   * @return a set of file identifiers that have been tagged with the given category name.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.tag.matching.queries"})
  @WebResult(name = "fileId")
  FileIdentiferListPage getReferencedFilesInRange(@WebParam(name = "categoryName") final String categoryName,
                                                  @WebParam(name = "range") final Range range,
                                                  @WebParam(name = "pageNumber") final int pageNumber)
    throws AuthenticationException;

  /**
   * Get a set of package names that have been assigned to a specific category based on a category name or NULL for unassigned.
   *
   * @param categoryName  Name of the category that has been assigned to the returned packages.
   * @param pageNumber    Number of the page that should be retrieved.
   *
   * @return a set of package names that have been tagged with the given category name
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.tag.matching.queries", "run.package.queries"})
  @WebResult(name = "fileId")
  NameListPage getReferencedPackageNames(@WebParam(name = "categoryName") final String categoryName,
                                         @WebParam(name = "pageNumber") final int pageNumber)
    throws AuthenticationException;

  /**
   * Get a set of package names that have been assigned to a specific category based on a category name or NULL for unassigned.
   *
   * @param categoryName  Name of the category that has been assigned to the returned packages.
   * @param range         The time range in which retrieved packages must have been added for the first time.
   * @param pageNumber    Number of the page that should be retrieved.
   *
   * @return a set of package names that have been tagged with the given category name
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.tag.matching.queries", "run.package.queries"})
  @WebResult(name = "fileId")
  NameListPage getReferencedPackageNamesInRange(@WebParam(name = "categoryName") final String categoryName,
                                                @WebParam(name = "range") final Range range,
                                                @WebParam(name = "pageNumber") final int pageNumber)
    throws AuthenticationException;

  /**
   * Get all names of the categories that refer to the file referenced by the given parameter.
   *
   * @param file   Categories referring to the file with this SHA1 or MD5 hash will be returned.
   *
   * @return the collection of category names corresponding to the given fileIdentifier or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  NameList getReferencingCategoryNamesOnFile(@WebParam(name = "file") final FileIdentifier file)
    throws AuthenticationException;

  /**
   * Returns a collection of category name lists that are related to the files with the provided file identifiers.
   *
   * @param file file identifiers or NULL.
   *
   * @return a collection of category name lists that are related to the files.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  List<NameList> getReferencingCategoryNamesOnFiles(@WebParam(name = "file") final BatchCollection<FileIdentifier> file)
    throws AuthenticationException;

  /**
   * Get all names of the categories that refer to the package referenced by the given parameter.
   *
   * @param packageFile Categories referring to the package with this SHA1 or MD5 hash will be returned.
   *
   * @return the collection of category names corresponding to the given fileIdentifier or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  NameList getReferencingCategoryNamesOnPackageById(@WebParam(name = "packageFile")
                                                    final FileIdentifier packageFile)
    throws AuthenticationException;

  /**
   * Returns a collection of category name lists that are related to the packages with the provided file ids.
   *
   * @param packageFile file identifiers or NULL
   *
   * @return a collection of category name lists that are related to the packages with the provided file ids.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  List<NameList> getReferencingCategoryNamesOnPackagesById(@WebParam(name = "packageFile")
                                                           final BatchCollection<FileIdentifier> packageFile)
    throws AuthenticationException;

  /**
   * Get all names of the categories that refer to the package with the provided file name.
   *
   * @param packageName Categories referring to the package with this name will be returned.
   *
   * @return the collection of category names corresponding to the given package name or null in case of invalid parameters or insufficient permissions.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  NameList getReferencingCategoryNamesOnPackageByName(@WebParam(name = "packageName") final String packageName)
    throws AuthenticationException;

  /**
   * Returns a collection of category name lists that are related to the packages with the provided file names.
   *
   * @param packageName package names or NULL
   *
   * @return a collection of category name lists that are related to the packages with the provided names.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  List<NameList> getReferencingCategoryNamesOnPackagesByName(@WebParam(name = "packageName")
                                                             final BatchCollection<String> packageName)
    throws AuthenticationException;

  /**
   * Returns a collection of category name lists that are related to the files with the provided information data set.
   *
   * @param information collection of information sets or NULL
   *
   * @return a collection of category name lists that are related to the files with the provided information data set.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  List<NameList> getReferencingCategoryNamesOnFileInformationList(@WebParam(name = "information")
                                                                 final BatchCollection<FileInformation> information)
    throws AuthenticationException;

  /**
   * Returns a collection of category name lists that are related to the packages with the provided information data set.
   *
   * @param information collection of information sets or NULL
   *
   * @return a collection of category name lists that are related to the packages with the provided information data set.
   */
  @WebMethod
  @RequiredRoles({"run.categorization.queries", "run.complex.queries"})
  @WebResult(name = "names")
  List<NameList> getReferencingCategoryNamesOnPackageInformationList(@WebParam(name = "information")
                                                                 final BatchCollection<PackageInformation> information)
    throws AuthenticationException;
}

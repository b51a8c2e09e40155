/**
 * Lists classes in this main package.
 */
public class Info {
  /**
   * One usage line is printed per entry, in this order, using each class's simple name.
   */
  static final Class<?>[] classes = new Class<?>[]{
     FileQuery.class, DataGenerator.class, DirectorySender.class,
     ReprocessInitiator.class, TrivialFileChecker.class
  };
  
  public static void main(String[] args){
    System.out.println("Commandline client package for GRID Access Layer.");
    System.out.println();
    System.out.println("Usage: ");
    // The current classpath is embedded so each printed command can be copied and run as is.
    String cp = System.getProperty("java.class.path");
    for(Class<?> aClass : classes){
      System.out.println("  java -cp "+cp+" "+aClass.getSimpleName()+" --help");
    }
  }
}

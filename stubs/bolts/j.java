// Stand-in for bolts' obfuscated Continuation (j).
package bolts;

public interface j<T, R> {
    R then(k<T> task) throws Exception;
}

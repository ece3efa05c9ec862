/*
 * Mutable holder for five int values that the constructor sets together and that code in the
 * package reads or changes through the fields.
 */
package unnamed;

class FiveIntHolder {

    int first;
    int second;
    int third;
    int fourth;
    int fifth;

    FiveIntHolder(final int first, final int second, final int third,
                  final int fourth, final int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}

package unnamed;

public class RankList {
}

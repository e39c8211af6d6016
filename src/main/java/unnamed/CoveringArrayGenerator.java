package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

/**
 * Builds a pairwise covering array greedily. Each row starts from one cell with the most uncovered
 * pairs, then fills each other column with the level that covers the most new pairs.
 */
public class CoveringArrayGenerator extends CombinationGenerator {
	private int alphabetSize;
	private int primeBase;
	private int primeExponent;
	private int degree;
	private int columnCount;
	int[][] table;
	/**
	 * The number of levels of each column
	 */
	final int[] levels;

	private Random random;

	private CoverageTracker coverage = null;

	/**
	 * Indexed by column, level, other column and level of the other column
	 */
	private int[][][][] pairIndex = null;

	long seed;

	private static int[] SMALL_PRIMES = { 2, 3, 5, 7, 11, 13, 17, 19, 23, 29,
			31, 37 };

	protected long combinationCount = 1;

	/**
	 * 
	 * @param levels
	 *            The number of levels of each column
	 * @param seed
	 *            The seed of the random generator
	 */
	public CoveringArrayGenerator(int[] levels, long seed) {
		// parameterLevels keeps the caller's array, while levels is a private copy.
		// combinationCount is the product of all levels, capped at Long.MAX_VALUE; for example, {3,4,2} gives 24.
		this.parameterLevels = levels;
		for (int level : levels) {
			if (level > 0 && combinationCount > Long.MAX_VALUE / level) {
				combinationCount = Long.MAX_VALUE;
			} else {
				combinationCount *= level;
			}
		}
		System.out.println("Total number of combinations: " + combinationCount);
		this.levels = levels.clone();
		this.seed = seed;
		// Fewer than two columns means there are no pairs. coverage, buckets and cells then stay
		// null, and generate() returns no rows.
		if (this.levels.length <= 1)
			return;

		this.coverage = new CoverageTracker(this);

		this.pairIndex = new int[this.levels.length][][][];
		for (int i = 0; i < this.pairIndex.length; ++i) {
			this.pairIndex[i] = new int[this.levels[i]][][];
			for (int j = 0; j < this.levels[i]; ++j) {
				this.pairIndex[i][j] = new int[this.levels.length][];
				for (int k = 0; k < this.levels.length; ++k) {
					this.pairIndex[i][j][k] = new int[this.levels[k]];
				}
			}
		}

		// alphabetSize becomes the largest level, with a minimum of 2.
		alphabetSize = 2;

		for (int i = 0; i < this.levels.length; i++) {
			if (this.levels[i] > alphabetSize) {
				alphabetSize = this.levels[i];

			}
		}

		// Rounds alphabetSize up to a prime or a prime power. An even value that is not a power of
		// two jumps to the next odd number, so 6 becomes 7, 9 stays as 3 squared, and 14 becomes
		// 17 rather than 16.
		loop: for (;;) { // We search the smallest prime power >= alphabetSize
			for (int prime : SMALL_PRIMES) {
				if (alphabetSize == prime) {
					primeBase = prime;
					primeExponent = 1;
					break loop;
				}
				primeExponent = 1;
				int remainder = alphabetSize;
				for (;;) {
					if (remainder % prime == 0) {
						remainder /= prime;
						if (remainder == 1) {
							primeBase = prime;
							break loop;
						}
						++primeExponent;
					} else if (primeExponent > 1) {
						// Divisible by this prime but not a power of it
						if ((alphabetSize & 1) == 0) {
							++alphabetSize;
						} else {
							alphabetSize += 2;
						}
						continue loop;
					} else {
						break;
					}

				}
			}
			// Next we check by trial division whether the size is a prime
			int divisor = SMALL_PRIMES[SMALL_PRIMES.length - 1] + 2;
			// Past the small primes, odd trial divisors from 39 up to the square root decide
			// whether the value is prime. Any divisor moves the search on to the next odd
			// candidate.
			for (;;) {
				if (divisor * divisor > alphabetSize) {
					primeBase = alphabetSize;
					primeExponent = 1;
					break loop;
				}
				if (alphabetSize % divisor == 0) {
					if ((alphabetSize & 1) == 0) {
						++alphabetSize;
					} else {
						alphabetSize += 2;
					}
					continue loop;
				} else {
					divisor += 2;
				}
			}

		}
		// With q = alphabetSize this gives q*q rows and q+1 columns, and any two columns show
		// every pair of values exactly once.
		columnCount = alphabetSize + 1; // 2 stair columns + diagonals
		table = new int[alphabetSize * alphabetSize][];

		if (primeExponent == 1) { // Prime field: plain modular arithmetic

			for (int i = 0; i < table.length; ++i) {
				int[] current = new int[columnCount];
				table[i] = current;

				int a = i / alphabetSize; // first number
				int b = i % alphabetSize; // second number
				current[0] = a;
				current[1] = b;

				for (int j = 2; j < columnCount; ++j) {
					// Column j holds a + b*(j-1) mod q. For example, q = 3 and row 5 give a = 1, b
					// = 2 and the row [1, 2, 0, 2].
					int value = a + b * (j - 1);
					current[j] = value % alphabetSize;
				}
			}

		} else { // We need to work on extension field
			int[] coefficients = new int[primeExponent];
			int[] newCoefficients = new int[primeExponent];
			int primeBaseSquare = primeBase * primeBase;
			int j = 1;
			// We search a polynomial for which the powers of X run through
			// all the non-zero elements of the field
			loop: for (; j < alphabetSize; ++j) {
				// j, written in base primeBase, gives the low coefficients of a monic polynomial
				// of degree primeExponent. It is accepted only if X first returns to 1 after
				// exactly alphabetSize - 1 multiplications.
				int jj = j;
				for (int m = 0; m < primeExponent; ++m) {
					coefficients[m] = jj % primeBase;
					jj /= primeBase;
				}
				for (int l = 0; l < newCoefficients.length; ++l) {
					newCoefficients[l] = 0;
				}
				newCoefficients[0] = 1; // start at 1
				// multiply by X time after time, calc mod polynomial and
				// primeBase, if it equals to 1 only at the end, we will have
				// a circle of numbers
				for (int l = 0; l <= (alphabetSize - 2); ++l) {
					int carry = newCoefficients[newCoefficients.length - 1];
					// * X
					for (int p = (newCoefficients.length - 1); p > 0; --p) {
						newCoefficients[p] = newCoefficients[p - 1];
					}
					newCoefficients[0] = 0;
					// reduce modulo the polynomial
					for (int r = 0; r < newCoefficients.length; ++r) {
						// Adding primeBase squared keeps the value non-negative, since carry times
						// a coefficient is at most (primeBase - 1) squared. The % then always
						// lands in 0..primeBase-1.
						newCoefficients[r] = (newCoefficients[r] - carry //
								* coefficients[r] //
								+ primeBaseSquare //
						) % primeBase;
					}
					// the last power must be 1
					if (l == (alphabetSize - 2)) {
						boolean b = true;
						for (int r = 1; r < newCoefficients.length; ++r) {
							if (newCoefficients[r] != 0) {
								b = false;
								break;
							}
						}
						if (b) {
							if (newCoefficients[0] == 1) {
								break loop;
							}
						}
					} else {
						boolean b = true;
						for (int r = 1; r < newCoefficients.length; ++r) {
							if (newCoefficients[r] != 0) {
								b = false;
								break;
							}
						}
						if (b) {
							if (newCoefficients[0] == 1 // the circle closes
														// too early
									|| newCoefficients[0] == 0) {
								break;
							}
						}
					}
				}
			}
			// j reaching alphabetSize means no candidate polynomial passed the test.
			if (j == alphabetSize) {
				throw new IllegalStateException("Could not find good polynomial");
			}
			table = new int[alphabetSize * alphabetSize][];

			for (int i = 0; i < table.length; ++i) {

				table[i] = new int[columnCount];
			}
			int[] aa = new int[primeExponent];
			int[] bb = new int[primeExponent];

			for (int i = 0; i < table.length; ++i) {
				int a = i / alphabetSize; // first number
				int b = i % alphabetSize; // second number
				table[i][0] = a;
				table[i][1] = b;
				int kk;
				for (int k = 0; k < primeExponent; ++k) {
					kk = a % primeBase;
					a /= primeBase;
					aa[k] = kk;
					kk = b % primeBase;
					b /= primeBase;
					bb[k] = kk;
				}
				// Column k holds a + b*X^(k-2) in the field. Digits are added mod primeBase, then
				// bb is multiplied by X and reduced as in the search. Values are stored with digit
				// m weighted by primeBase^m.
				for (int k = 2, l = columnCount - 1;;) {
					int value = 0;
					for (int m = 0, p = 1; m < primeExponent; ++m, p *= primeBase) {
						int cc = aa[m] + bb[m];
						value += p * (cc % primeBase);
					}
					table[i][k] = value;
					if (k == l) {
						break;
					}
					int carry = bb[bb.length - 1];
					for (int q = bb.length - 1; q > 0; --q) {
						bb[q] = bb[q - 1];
					}
					bb[0] = 0;
					for (int m = 0; m < bb.length; ++m) {
						bb[m] = (bb[m] - carry * coefficients[m] + primeBaseSquare) % primeBase;
					}
					++k;
				}
			}
		}

		// We calculate the degree of the table
		degree = 1;
		// degree counts how many times the q+1 columns must be multiplied to reach the number of
		// parameters. For example, q = 3 gives 4 columns, so 10 parameters need 16 and degree 2.
		// columnCount is overwritten here.
		while (columnCount < this.levels.length) {
			++degree;
			columnCount *= (alphabetSize + 1);
		}

		totalLevels = 0;
		for (int i = 0; i < this.levels.length; ++i) {
			totalLevels += this.levels[i];
		}
		// Each cell (column, level) sits in the bucket given by its count of uncovered pairs, held
		// in right. bottom is its index inside that bucket. For example, levels {2,3,4} give
		// totalLevels 9 and 7 pairs for a column-0 cell.
		this.buckets = new ArrayList[totalLevels];
		for (int i = 0; i < this.buckets.length; ++i) {
			this.buckets[i] = new ArrayList();
		}

		this.cells = new IntQuad[this.levels.length][];
		for (int i = 0; i < this.levels.length; ++i) {
			IntQuad[] quads = new IntQuad[this.levels[i]];
			this.cells[i] = quads;
			for (int j = 0; j < quads.length; ++j) {
				IntQuad q = new IntQuad();
				q.left = i;
				q.top = j;
				q.right = this.totalLevels - this.levels[i];
				quads[j] = q;
				// All cells start in bucket 0 even though right is already set; generate() moves
				// them into bucket right.
				q.bottom = buckets[0].size();
				buckets[0].add(q);
			}
		}
	}

	private ArrayList[] buckets = null;
	private int totalLevels;
	private IntQuad[][] cells = null;

	/**
	 * Swaps q with the last cell for constant-time removal, so the order inside a bucket is not
	 * kept. A bottom of -1 marks q as outside every bucket.
	 */
	private void removeFromBucket(IntQuad q) {
		ArrayList bucket = this.buckets[q.right];
		int last = bucket.size() - 1;
		IntQuad q2 = (IntQuad) bucket.get(last);
		q2.bottom = q.bottom;
		bucket.set(q.bottom, q2);
		bucket.remove(last);
		q.bottom = -1;
	}

	private void addToBucket(IntQuad q) {
		q.bottom = this.buckets[q.right].size();
		this.buckets[q.right].add(q);
	}

	/**
	 * One more pair of this cell is covered, so the cell drops one bucket.
	 */
	private void moveCell(int left, int top) {
		IntQuad q = this.cells[left][top];
		removeFromBucket(q);
		--q.right;
		addToBucket(q);
	}

	@Override
	public void generate() {
		// The seed advances on each call, so successive runs differ but stay reproducible from the
		// initial seed.
		random = new Random(seed++);
		if (this.levels.length < 2) {
			this.testCases = new int[0][];
			return;
		}
		coverage.reset();

		// Each run leaves all cells back in bucket 0, so here they are reset to their full pair
		// count.
		for (Iterator it = this.buckets[0].iterator(); it.hasNext();) {
			IntQuad q = (IntQuad) it.next();
			q.right = this.totalLevels - this.levels[q.left];
			addToBucket(q);
		}
		this.buckets[0].clear();

		ArrayList rows = new ArrayList();

		// initial build
		for (int bestBucket = this.buckets.length - 1;;) {
			if (this.buckets[bestBucket].size() == 0) {
				--bestBucket;
				if (bestBucket <= 0) {
					break;
				}
				continue;
			}

			ArrayList bestBucketList = this.buckets[bestBucket];
			int bestBucketSize = bestBucketList.size();
			// Choose a starting quad...
			IntQuad best = (IntQuad) bestBucketList.get(random
					.nextInt(bestBucketSize));

			int[] line = new int[this.levels.length];
			line[best.left] = best.top;

			// Covered pair count before this line
			int coveredBefore = coverage.getCoveredCount();

			// Keep track of treated columns
			boolean[] used = new boolean[this.levels.length];
			Arrays.fill(used, false);
			used[best.left] = true;
			// Keep a quick list of usedColumns columns
			int usedColumns = 1;
			int[] usedStack = new int[this.levels.length];
			usedStack[0] = best.left;

			// Add remaining columns, choosing the combination that maximizes
			// new ticks
			while (usedColumns < this.levels.length) {
				int bestSum = Integer.MIN_VALUE;
				int relevances = 0;
				best = null;
				for (int bestCoverageCount = bestBucket; bestCoverageCount > 0; --bestCoverageCount) {
					if (bestCoverageCount < bestSum) {
						// break because lower coverage count cannot be more
						break;
					}
					bestBucketList = this.buckets[bestCoverageCount];

					for (Iterator it = bestBucketList.iterator(); it.hasNext();) {
						IntQuad current = (IntQuad) it.next();
						// Skip used columns:
						if (used[current.left]) {
							continue;
						}
						int currentSum = 0;
						// Sum the coverage pairs
						for (int i = 0; i < usedColumns; ++i) {
							int usedColumn = usedStack[i];
							int usedTop = line[usedColumn];

							if (!coverage.isCovered(usedColumn, usedTop,
									current.left, current.top)) {
								++currentSum;
							}
						}
						if (currentSum > bestSum) {
							bestSum = currentSum;
							best = current;
							relevances = 1;
						} else if (currentSum == bestSum) {
							// Ties are chosen uniformly: the k-th equal candidate replaces best
							// with probability 1/k.
							++relevances;
							int rand = random.nextInt(relevances);
							if (rand == 0) {
								best = current;
							}
						}

					}
				}
				// best is null only when no unused column has a cell with uncovered pairs. Because
				// bestSum starts at MIN_VALUE, any candidate is taken, even one with a sum
				// of 0.
				if (best != null) {
					for (int i = 0; i < usedColumns; ++i) {
						int usedColumn = usedStack[i];
						int usedTop = line[usedColumn];
						// moveCell runs only when markCovered does not report the pair as already
						// covered. This keeps each cell's bucket equal to its count of uncovered
						// pairs.
						if (coverage.markCovered(usedColumn, usedTop,
								best.left, best.top)) {
							continue;
						}
						// Reorder quads
						moveCell(usedColumn, usedTop);
						moveCell(best.left, best.top);
					}
					// Maintain used column list and tick counter
					usedStack[usedColumns++] = best.left;
					// Keep track of where we put the item
					line[best.left] = best.top;
					// Mark the column as used
					used[best.left] = true;

					continue;
				}

				// If there was no need to add anything to the line, add some
				// random levels
				// for remaining columns
				for (int j = 0; j < this.levels.length; ++j) {
					if (!used[j]) {
						line[j] = random.nextInt(this.levels[j]);
					}
				}
				break;
			}

			// Make sure points were added to the covering array
			if (coveredBefore == coverage.getCoveredCount()) {
				// Every row must cover at least one new pair, which guarantees that the outer loop
				// ends.
				throw new IllegalStateException("useless line");
			}

			rows.add(line);
		}

		this.testCases = (int[][]) rows
				.toArray(new int[rows.size()][]);
	}

	@Override
	public boolean isFinished() {
		// All rows come from a single generate() call; this generator never reports itself as
		// finished.
		return false;
	}

	@Override
	public long getCombinationCount() {
		return combinationCount;
	}

}

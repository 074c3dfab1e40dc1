#!/usr/bin/env bash
# Compiles the whole tree (every file under src/main/java but build/excluded.txt) and writes every
# compile error, grouped by area, to target/whole-tree-errors.txt (the full Maven log: target/whole-tree.log).
# Kotlin compiles first: javac's errors show only once the Kotlin side compiles. Where the Kotlin
# compiler itself crashes on a file ("While analysing FILE"), that file is left out and the run repeated
# (at most 5 times); the report names the files left out.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
: > target/whole-tree-skipped.txt
for attempt in 1 2 3 4 5 6; do
  mvn -B -ntp -Pwhole -Dmaven.test.skip=true compile > target/whole-tree.log 2>&1
  crashed=$(grep -o 'While analysing [^:]*' target/whole-tree.log | head -n 1 | sed 's|.*/selected-src/||')
  [ -n "$crashed" ] && [ "$attempt" -lt 6 ] || break
  echo "$crashed" >> target/whole-tree-skipped.txt
done
{
  if [ -s target/whole-tree-skipped.txt ]; then
    echo "left out (the Kotlin compiler crashed on them):"; sed 's/^/  /' target/whole-tree-skipped.txt
  fi
  python3 build/errors.py target/whole-tree.log
} > target/whole-tree-errors.txt
head -n 60 target/whole-tree-errors.txt
echo "full report: target/whole-tree-errors.txt"

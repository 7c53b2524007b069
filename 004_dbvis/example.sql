select e.ename, e.sal * 12 as yearly, d.dname
from emp e join dept d on e.deptno = d.deptno
where e.sal > 1000 and d.loc in ('DALLAS', 'BOSTON')
order by e.ename;
update emp set sal = sal * 1.1 where deptno = 20;
